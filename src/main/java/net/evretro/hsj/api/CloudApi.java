/*
 * Retrofit interface for the cloud endpoints that handle drafts, watermark records, membership
 * info and work recovery. Each method returns an unexecuted Call, which the caller must execute or
 * enqueue. Every method except getMemberInfo is a form-encoded POST that sends userId as a form
 * field. getMemberInfo is a GET with no parameters. The paths are relative, so they resolve
 * against the base URL of whichever Retrofit instance creates this interface.
 */
package net.evretro.hsj.api;

import java.util.List;

import net.evretro.hsj.model.cloud.UploadDraftResult;
import net.evretro.hsj.model.result.CloudDraftResult;
import net.evretro.hsj.model.result.CloudSyncLogsResult;
import net.evretro.hsj.model.result.MemberPkgResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.WaterMarkResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;

/**
 * 云端相关接口
 */
public interface CloudApi {

    /**
     * 上传草稿信息
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/draft/syncDraft")
    Call<UploadDraftResult> syncDraft(@Field("userId") int userId,
                                            @Field("uuid") String draftId,
                                            @Field("name") String name,
                                            @Field("fileUrl") String fileUrl,
                                            @Field("coverUrl") String coverUrl,
                                            @Field("coverWidth") int coverWidth,
                                            @Field("coverHeight") int coverHeight);

    /**
     * Retrofit form-encodes a List field by repeating the key once per element, so each draft id
     * goes out as its own "draftId[]" pair. An empty list sends no draftId pair at all.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/draft/delDraft")
    Call<ResultBase> deleteDrafts(@Field("userId") int userId, @Field("draftId[]") List<Integer> draftIds);

    /**
     * 获取草稿列表
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/draft/getDraft")
    Call<CloudDraftResult> getDraftList(@Field("userId") int userId);

    /**
     * 获取草稿同步记录
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/draft/getLog")
    Call<CloudSyncLogsResult> getDraftLog(@Field("userId") int userId,
                                                @Field("draftId") int draftId);


    /**
     * 添加水印的记录
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/watermark/add")
    Call<ResultBase> addWatermark(@Field("userId") int userId,
                                        @Field("fileUrl") String fileUrl,
                                        @Field("width") int width,
                                        @Field("height") int height,
                                        @Field("type") int type);

    /**
     * 删除水印的记录
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/watermark/del")
    Call<ResultBase> deleteWatermark(@Field("userId") int userId,
                                           @Field("waterMarkId") int waterMarkId);

    /**
     * 获取水印的列表
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/watermark/getList")
    Call<WaterMarkResult> getWatermarkList(@Field("userId") int userId);

    /**
     * 获取会员信息
     */
    @retrofit2.http.GET("api/vip/info")
    Call<MemberPkgResult> getMemberInfo();


    /**
     * Posts userId and workId to the "recovoryWork" path and returns only the base result. The
     * path string must match the server route exactly, so keep it unchanged even if the method is
     * renamed.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("api/vip/recovoryWork")
    Call<ResultBase> recoverWork(@Field("userId") int userId,
                                       @Field("workId") int workId);
}
