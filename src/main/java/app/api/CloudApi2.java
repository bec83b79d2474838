/*
 * Declares the Retrofit requests for cloud drafts, watermarks and membership info. Retrofit builds
 * the implementation from the annotations, so each method describes one HTTP request and its
 * response type. Every POST here is form-encoded, so each @Field becomes a body parameter. Each
 * method returns ApiCall, which needs a matching call adapter on the Retrofit instance.
 */
package app.api;

import java.util.List;

import net.evretro.hsj.model.cloud.UploadDraftResult;
import net.evretro.hsj.model.result.CloudDraftResult;
import net.evretro.hsj.model.result.CloudSyncLogsResult;
import net.evretro.hsj.model.result.MemberPkgResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.WaterMarkResult;

import http.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CloudApi2 {
    @FormUrlEncoded
    @POST("api/watermark/add")
    ApiCall<ResultBase> addWatermark(@Field("userId") int userId, @Field("fileUrl") String fileUrl, @Field("width") int width, @Field("height") int height, @Field("type") int type);

    /**
     * The list repeats the draftId[] key, brackets included, once per element, so an empty list
     * sends no draft ids at all.
     */
    @FormUrlEncoded
    @POST("api/draft/delDraft")
    ApiCall<ResultBase> deleteDrafts(@Field("userId") int userId, @Field("draftId[]") List<Integer> draftIds);

    @FormUrlEncoded
    @POST("api/watermark/del")
    ApiCall<ResultBase> deleteWatermark(@Field("userId") int userId, @Field("waterMarkId") int waterMarkId);

    @FormUrlEncoded
    @POST("api/draft/getLog")
    ApiCall<CloudSyncLogsResult> getDraftLog(@Field("userId") int userId, @Field("draftId") int draftId);

    @FormUrlEncoded
    @POST("api/draft/getDraft")
    ApiCall<CloudDraftResult> getDrafts(@Field("userId") int userId);

    /**
     * Takes no arguments, so the request is only the path.
     */
    @GET("api/vip/info")
    ApiCall<MemberPkgResult> getMemberInfo();

    @FormUrlEncoded
    @POST("api/watermark/getList")
    ApiCall<WaterMarkResult> getWatermarkList(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("api/vip/recovoryWork")
    ApiCall<ResultBase> recoverWork(@Field("userId") int userId, @Field("workId") int workId);

    /**
     * Retrofit leaves a field out of the form when its String argument is null rather than sending
     * it empty; the int cover sizes are always sent.
     */
    @FormUrlEncoded
    @POST("api/draft/syncDraft")
    ApiCall<UploadDraftResult> syncDraft(@Field("userId") int userId, @Field("uuid") String uuid, @Field("name") String name, @Field("fileUrl") String fileUrl, @Field("coverUrl") String coverUrl, @Field("coverWidth") int coverWidth, @Field("coverHeight") int coverHeight);
}
