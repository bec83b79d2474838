/*
 * Declares Retrofit endpoints that upload client logs and ad results; most send a list of log
 * items as the request body, with userId and a type code in the query where the method takes them.
 */
package app.api;

import java.util.ArrayList;

import net.evretro.hsj.model.AdScopeUploadModel;
import net.evretro.hsj.model.BLogModel;
import net.evretro.hsj.model.DownloadFileErrorModel;
import net.evretro.hsj.model.LogModel;
import net.evretro.hsj.model.WorkBrowseTrackModel;
import net.evretro.hsj.model.net.UploadModelItem;
import net.evretro.hsj.model.net.UploadResult;
import net.evretro.hsj.model.result.ResultBase;

import http.ApiCall;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LogApi2 {

    @POST("api/log/uploadBussinessLog")
    ApiCall<ResultBase> uploadBusinessLog(@Query("userId") int userId, @Body ArrayList<WorkBrowseTrackModel> arrayList);

    /**
     * Shares the api/log/upload path with uploadLog; only the body item type differs, and both
     * parse the reply as LogModel.
     */
    @POST("api/log/upload")
    ApiCall<LogModel> uploadBLog(@Query("userId") int userId, @Query("type") int type, @Body ArrayList<BLogModel.BLogItem> arrayList);

    @POST("api/log/uploadDrawLog")
    ApiCall<ResultBase> uploadDrawLog(@Body ArrayList<Object> arrayList);

    @POST("api/log/uploadNetworkLog")
    ApiCall<UploadResult> uploadNetworkLog(@Body ArrayList<UploadModelItem> arrayList);

    @POST("api/log/upload")
    ApiCall<LogModel> uploadLog(@Query("userId") int userId, @Query("type") int type, @Body ArrayList<LogModel.LogItem> arrayList);

    @POST("api/log/uploadCommonTxtLog")
    ApiCall<ResultBase> uploadCommonTxtLog(@Query("userId") int userId, @Body ArrayList<DownloadFileErrorModel> arrayList);

    /**
     * A GET that reports an ad result through two query integers, so nothing goes in a body.
     */
    @GET("api/log/uploadAdRst")
    ApiCall<ResultBase> uploadAdResult(@Query("id") int id, @Query("rst") int rst);

    /**
     * The body parameter sits among query parameters; Retrofit still puts landscape in the query
     * whatever its position in the signature, and a null oaid is left out.
     */
    @POST("api/log/uploadBiddingRst")
    ApiCall<ResultBase> uploadBiddingResult(@Query("isShow") int isShow, @Query("failRst") int failRst, @Query("oaid") String oaid, @Body AdScopeUploadModel adScopeUploadModel, @Query("landscape") int landscape);
}
