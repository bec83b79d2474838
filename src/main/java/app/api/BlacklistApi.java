/*
 * Retrofit endpoints that add a user to, or remove one from, a user's blacklist; both post the
 * form fields userId and blackId and return a bare ResultBase.
 */
package app.api;

import net.evretro.hsj.model.result.ResultBase;

import http.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BlacklistApi {
    @FormUrlEncoded
    @POST("api/black/black")
    ApiCall<ResultBase> addToBlacklist(@Field("userId") int userId, @Field("blackId") int blackId);

    @FormUrlEncoded
    @POST("api/black/unBlack")
    ApiCall<ResultBase> removeFromBlacklist(@Field("userId") int userId, @Field("blackId") int blackId);
}
