/*
 * Declares Retrofit endpoints for cloud drafts, member package info, work recovery and watermarks.
 * A Retrofit instance generates the implementation, and each method only builds a Call that sends
 * nothing until execute or enqueue is invoked. The methods share no state and need no call order.
 * Every method except getVipInfo sends a userId, and every POST here is form-encoded, so its
 * arguments travel in the request body rather than the URL.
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
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CloudApi2 {
    private static int xorIntBytes(int origin) {
        int key = 0x3c6ade69;
        int[] kes = new int[4];
        kes[3] = origin >> 24 & 0xff;
        kes[2] = origin >> 16 & 0xff;
        kes[1] = origin >> 8 & 0xff;
        kes[0] = origin & 0xff;
        for (int i = 0; i < kes.length; i++) {
            kes[i] ^= key;
        }

        return kes[0] & 0xff
                | (kes[1] & 0xff) << 8
                | (kes[2] & 0xff) << 16
                | (kes[3] & 0xff) << 24;
    }

    /**
     * The only endpoint here with no parameters: a GET with an empty query string, parsed into
     * MemberPkgResult.
     */
    @GET("api/vip/info")
    Call<MemberPkgResult> getVipInfo();

    @FormUrlEncoded
    @POST("api/vip/recovoryWork")
    Call<ResultBase> recoverWork(@Field("userId") int userId, @Field("workId") int workId);

    @FormUrlEncoded
    @POST("api/draft/getDraft")
    Call<CloudDraftResult> getDraft(@Field("userId") int userId);

    /**
     * The list is expanded into one draftId[] pair per element, e.g. ids [3, 7] become
     * draftId[]=3&draftId[]=7 in the body, and an empty list sends only userId.
     */
    @FormUrlEncoded
    @POST("api/draft/delDraft")
    Call<ResultBase> deleteDrafts(@Field("userId") int userId, @Field("draftId[]") List<Integer> draftIds);

    @FormUrlEncoded
    @POST("api/draft/getLog")
    Call<CloudSyncLogsResult> getDraftLog(@Field("userId") int userId, @Field("draftId") int draftId);

    /**
     * The String fields uuid, name, fileUrl and coverUrl are left out of the body when null. The
     * int cover sizes are always sent, so an unknown size goes out as whatever int the caller
     * passes, such as 0.
     */
    @FormUrlEncoded
    @POST("api/draft/syncDraft")
    Call<UploadDraftResult> syncDraft(@Field("userId") int userId, @Field("uuid") String uuid, @Field("name") String name,
                                      @Field("fileUrl") String fileUrl, @Field("coverUrl") String coverUrl, @Field("coverWidth") int coverWidth,
                                      @Field("coverHeight") int coverHeight);


    @FormUrlEncoded
    @POST("api/watermark/getList")
    Call<WaterMarkResult> getWatermarkList(@Field("userId") int userId);

    /**
     * width, height and type are primitives and so always appear in the body. A null fileUrl is
     * dropped.
     */
    @FormUrlEncoded
    @POST("api/watermark/add")
    Call<ResultBase> addWatermark(@Field("userId") int userId, @Field("fileUrl") String fileUrl,
                                  @Field("width") int width, @Field("height") int height, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/watermark/del")
    Call<ResultBase> deleteWatermark(@Field("userId") int userId, @Field("waterMarkId") int waterMarkId);
}
