package net.evretro.hsj.api;

import java.util.ArrayList;

import net.evretro.hsj.model.BLogModel;
import net.evretro.hsj.model.LogModel;

import retrofit2.Call;

/**
 * 上传本地日志的接口
 */
public interface LogApi {
    /**
     * 上传LogModel类型的日志
     */
    @retrofit2.http.POST("api/log/upload")
    Call<LogModel> uploadLog(@retrofit2.http.Query("userId") int userId,
                                   @retrofit2.http.Query("type") int type,
                                   @retrofit2.http.Body ArrayList<LogModel.LogItem> logList);


    /**
     * 上传BLogModel类型的日志
     */
    @retrofit2.http.POST("api/log/upload")
    Call<LogModel> uploadBLog(@retrofit2.http.Query("userId") int userId,
                                    @retrofit2.http.Query("type") int type,
                                    @retrofit2.http.Body ArrayList<BLogModel.BLogItem> logList);
}
