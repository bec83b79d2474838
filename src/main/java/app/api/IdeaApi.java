/*
 * Form-posted endpoints that count a download of an idea and submit a pass decision on an idea.
 */
package app.api;

import net.evretro.hsj.model.result.ResultBase;

import http.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IdeaApi {
    @FormUrlEncoded
    @POST("api/idea/incrDownload")
    ApiCall<ResultBase> incrDownload(@Field("userId") int userId, @Field("ideaId") int ideaId);

    /**
     * reason is an int code, desc carries free text, and userUpdateTime is sent as a string.
     */
    @FormUrlEncoded
    @POST("api/idea/pass")
    ApiCall<ResultBase> passIdea(@Field("userId") int userId, @Field("ideaId") int ideaId, @Field("status") int status, @Field("reason") int reason, @Field("desc") String desc, @Field("userUpdateTime") String userUpdateTime);
}
