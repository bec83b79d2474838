/*
 * Uploads crash reports and business error logs to the server.
 */
package app.api;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.logreport.model.PaintDatErrorModel;

import http.ApiCall;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LogApi {
    /**
     * Sends a reference to crash data stored elsewhere through ossUrl, together with the platform
     * and channel, rather than the crash content itself.
     */
    @FormUrlEncoded
    @POST("api/log/uploadCrashCollect")
    ApiCall<ResultBase> uploadCrashCollect(@Field("userId") int userId, @Field("ossUrl") String ossUrl, @Field("platform") String platform, @Field("channel") String channel);

    @FormUrlEncoded
    @POST("api/log/uploadCrashLog")
    ApiCall<ResultBase> uploadCrashLog(@Field("userId") int userId, @Field("content") String content, @Field("crashVersionName") String crashVersionName, @Field("crashVersionCode") String crashVersionCode, @Field("buildSymbol") String buildSymbol, @Field("traceMd5") String traceMd5);

    /**
     * Combines a query userId with a JSON array body, so unlike the two crash uploads it is not
     * form-encoded.
     */
    @POST("api/log/uploadBussinessLog")
    ApiCall<ResultBase> uploadBusinessLog(@Query("userId") int userId, @Body ArrayList<PaintDatErrorModel> body);
}
