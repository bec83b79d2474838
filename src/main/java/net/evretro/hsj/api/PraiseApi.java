/*
 * Retrofit declarations for the praise endpoints. Two form-encoded POSTs add or remove a user's
 * praise on a target named by targetType and targetValue. A GET pages through the users who
 * praised a target, passing the visitor id, page number and page size as query parameters. Each
 * method returns a Call that the caller must execute or enqueue.
 */
package net.evretro.hsj.api;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.UserListResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PraiseApi {
    //取消点赞
    @POST("api/praise/unPraise")
    @FormUrlEncoded
    Call<ResultBase> unPraise(@Field("userId") int userId,
                              @Field("targetType") int targetType,
                              @Field("targetValue") int targetValue);
    //点赞列表
    @GET("api/praise/getPraiseList")
    Call<UserListResult> getPraiseList(@Query("targetType") int targetType,
                                       @Query("targetValue") int targetValue,
                                       @Query("visitorId") int visitorId,
                                       @Query("pageNo") int pageNo,
                                       @Query("pageSize") int pageSize);
    //点赞
    @POST("api/praise/praise")
    @FormUrlEncoded
    Call<ResultBase> praise(@Field("userId") int userId,
                            @Field("targetType") int targetType,
                            @Field("targetValue") int targetValue);

}
