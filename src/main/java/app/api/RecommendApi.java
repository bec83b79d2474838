/*
 * Declares the Retrofit requests behind recommendations: fetching the feed and tag list,
 * submitting or deleting tags, marking an item unliked, and uploading tracking records. Its POSTs
 * carry their arguments in the URL query rather than a form, and only the upload sends a request
 * body.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.RecommendTrackModel;
import net.evretro.hsj.model.result.RecommendTagResult;
import net.evretro.hsj.model.result.RecommendWorkListByLocalIdsResult;
import net.evretro.hsj.model.result.RecommendWorkListResult;
import net.evretro.hsj.model.result.ResultBase;

import http.ApiCall;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RecommendApi {
    @POST("recommend/recommend/delPageIndex")
    ApiCall<ResultBase> deletePageIndex(@Query("userId") int userId);

    @POST("recommend/recommend/delTag")
    ApiCall<ResultBase> deleteTags(@Query("userId") int userId);

    /**
     * Each list element adds its own ids[] query pair, so the URL grows with the list.
     */
    @GET("recommend/recommend/getByPoolIds")
    ApiCall<RecommendWorkListByLocalIdsResult> getRecommendByPoolIds(@Query("userId") int userId, @Query("ids[]") ArrayList<Integer> ids);

    @GET("recommend/recommend/getList")
    ApiCall<RecommendWorkListResult> getRecommendList(@Query("userId") int userId);

    @GET("recommend/recommend/getTagList")
    ApiCall<RecommendTagResult> getTagList(@Query("all") int all);

    @POST("recommend/recommend/submitTag")
    ApiCall<ResultBase> submitTags(@Query("userId") int userId, @Query("tagIds[]") List<Integer> tagIds);

    /**
     * Each reason string becomes a separate reason[] pair next to the single poolId.
     */
    @POST("recommend/recommend/unlike")
    ApiCall<ResultBase> unlikeRecommend(@Query("userId") int userId, @Query("poolId") int poolId, @Query("reason[]") List<String> reasons);

    /**
     * userId rides in the query, while the track list is serialized as the body by the Retrofit
     * instance's converter.
     */
    @POST("api/log/uploadRecommend")
    ApiCall<ResultBase> uploadRecommendLog(@Query("userId") int userId, @Body ArrayList<RecommendTrackModel> trackModels);
}
