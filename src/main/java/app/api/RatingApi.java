/*
 * Declares Retrofit endpoints for rating works: fetching test and rating lists, voting, scoring,
 * recommending, and recovering works. Scores travel as form data: submitScore turns each map entry
 * into one field named by its key, and Retrofit rejects a null key or null value in that map.
 * submitTest sends workIds[] and score[] as two repeated fields, each in its own list order, so in
 * the request a work is tied to its score only by position; lists of different lengths are sent as
 * they are.
 */
package app.api;

import java.util.List;
import java.util.Map;

import net.evretro.hsj.model.RatingWorkResult;
import net.evretro.hsj.model.result.HasScoreWeightResult;
import net.evretro.hsj.model.result.RatingSubmitResult;
import net.evretro.hsj.model.result.RatingTestWorkResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.WorksResult;

import http.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RatingApi {

    /**
     * 获取测试评分的画作
     */
    @GET("api/evaluate/getTestList")
    ApiCall<RatingWorkResult> getTestList(@Query("userId") int userId);


    /**
     * 获取待回收的作品列表
     */
    @GET("api/evaluate/getRecoveryList")
    ApiCall<WorksResult> getRecoveryList(@Query("userId") int userId, @Query("status") int status, @Query("pageNo") int pageNo);

    /**
     * 投票
     */
    @FormUrlEncoded
    @POST("api/evaluate/vote")
    ApiCall<ResultBase> voteWork(@Field("userId") int userId,
                                 @Field("vote") int vote,
                                 @Field("workId") int workId);

    /**
     * 退回推荐
     */
    @FormUrlEncoded
    @POST("api/evaluate/editPoorRecommend")
    ApiCall<ResultBase> editPoorRecommend(@Field("userId") int userId, @Field("workId") int workId);

    /**
     * 判断是否有评分加权
     */
    @GET("api/evaluate/hasScoreWeight")
    ApiCall<HasScoreWeightResult> hasScoreWeight(@Query("userId") int userId);

    /**
     * 获取评分作品列表
     */
    @GET("api/evaluate/getList")
    ApiCall<RatingWorkResult> getRatingList(@Query("userId") int userId, @Query("type") int type, @Query("pageNo") int pageNo);

    /**
     * 提交打分结果
     */
    @FormUrlEncoded
    @POST("api/evaluate/score")
    ApiCall<RatingSubmitResult> submitScore(@Field("userId") int userId, @Field("workId") int workId,
                                            @FieldMap Map<String, Float> scores);

    /**
     * The int passed as type goes out as recommendType; editRecommend below carries the same field
     * and adds recommendStyle.
     */
    @FormUrlEncoded
    @POST("api/evaluate/recommend")
    ApiCall<ResultBase> recommendWork(@Field("userId") int userId, @Field("workId") int workId, @Field("recommendType") int type);

    /**
     * Both recommendStyle and recommendType are primitives, so they are always present in the
     * form, and the reply is read as a plain ResultBase.
     */
    @FormUrlEncoded
    @POST("api/evaluate/editRecommend")
    ApiCall<ResultBase> editRecommend(@Field("userId") int userId, @Field("workId") int workId, @Field("recommendStyle") int recommendStyle, @Field("recommendType") int recommendType);

    /**
     * 提交测试评分结果
     */
    @FormUrlEncoded
    @POST("api/evaluate/submitTest")
    ApiCall<RatingTestWorkResult> submitTest(@Field("userId") int userId, @Field("workIds[]") List<Integer> workIds, @Field("score[]") List<Float> score);

    /**
     * Takes a single workId per call; getRecoveryList above is the paged listing that uses status
     * and pageNo.
     */
    @FormUrlEncoded
    @POST("api/evaluate/recovery")
    ApiCall<ResultBase> recoverWork(@Field("userId") int userId, @Field("workId") int workId);
}
