/*
 * Declares the Retrofit requests for praising and unpraising a target and for paging through the
 * users who praised it. All three methods address the target by the same targetType and
 * targetValue pair.
 */
package app.api;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.UserListResult;

import http.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PraiseApi {
    /**
     * A paged GET, so every argument goes into the query string rather than a body.
     */
    @GET("api/praise/getPraiseList")
    ApiCall<UserListResult> getPraiseList(@Query("targetType") int targetType, @Query("targetValue") int targetValue, @Query("visitorId") int visitorId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/praise/praise")
    ApiCall<ResultBase> praise(@Field("userId") int userId, @Field("targetType") int targetType, @Field("targetValue") int targetValue, @Field("from") int from, @Field("view") int view, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/praise/unPraise")
    ApiCall<ResultBase> unPraise(@Field("userId") int userId, @Field("targetType") int targetType, @Field("targetValue") int targetValue);
}
