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
    @retrofit2.o00oO0O.Oooo000("api/log/upload")
    Call<LogModel> uploadLog(@retrofit2.o00oO0O.o00Oo0("userId") int userId,
                                   @retrofit2.o00oO0O.o00Oo0("type") int type,
                                   @retrofit2.o00oO0O.OooO00o_2 ArrayList<LogModel.LogItem> logList);


    /**
     * 上传BLogModel类型的日志
     */
    @retrofit2.o00oO0O.Oooo000("api/log/upload")
    Call<LogModel> uploadBLog(@retrofit2.o00oO0O.o00Oo0("userId") int userId,
                                    @retrofit2.o00oO0O.o00Oo0("type") int type,
                                    @retrofit2.o00oO0O.OooO00o_2 ArrayList<BLogModel.BLogItem> logList);
}
