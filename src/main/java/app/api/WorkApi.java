/*
 * Declares Retrofit endpoints for works: publishing and editing works and moods, listing feeds,
 * galleries and the recycle bin, reading details, pinning, deleting, recommendation types,
 * factions, share data, URL compression and security checks. Names ending in [] are repeated once
 * per list element: editWork's imagePath[], width[] and height[] are three such lists whose
 * entries line up only by position, and deleteWorks puts userId in the query while its two id
 * lists go in the form body. A null String, such as the keyword or time range of getDeletedWorks,
 * is omitted rather than sent empty.
 */
package app.api;

import java.util.List;

import net.evretro.hsj.model.publish.PublishMoodNetModel;
import net.evretro.hsj.model.publish.PublishNetModel;
import net.evretro.hsj.model.result.CompressUrlResult;
import net.evretro.hsj.model.result.FacionStatusResult;
import net.evretro.hsj.model.result.PublishResult;
import net.evretro.hsj.model.result.RecommendTypesResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.ShareDetailResult;
import net.evretro.hsj.model.result.work.WorkResult;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.net.bean.SecurityBean;
import net.evretro.hsj.net.bean.TopicBean;

import http.ApiCall;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Holds no state; each method maps to one endpoint path, and the converter chosen when the
 * Retrofit instance is built parses its reply.
 */
public interface WorkApi {

    /**
     * A form POST carrying just userId and workId; a workId of 0 is still sent, since int fields
     * are never omitted.
     */
    @FormUrlEncoded
    @POST("api/recommend/cancelRecommend")
    ApiCall<ResultBase> cancelRecommend(
            @Field("userId") int userId,
            @Field("workId") int workId);

    /**
     * userId goes in the query and the whole publish model is the request body; Retrofit throws on
     * a null model before any request is made.
     */
    @POST("api/publish/publishWork")
    ApiCall<PublishResult> publishWork(@Query("userId") int userId, @Body PublishNetModel publishModel);

    /**
     * Both values are primitives, so the form always holds exactly these two fields.
     */
    @FormUrlEncoded
    @POST("api/work/notifyShare")
    ApiCall<ResultBase> notifyShare(
            @Field("userId") int userId,
            @Field("workId") int workId
    );

    /**
     * Takes both pageNo and a pageIndex string, as getSpecialWorks does with pageIndex alone; a
     * null pageIndex is dropped while targetType and followStatus are always sent.
     */
    @GET("api/work/getAttentionsWorks")
    ApiCall<WorksResult> getAttentionsWorks(
            @Query("userId") int userId,
            @Query("pageNo") int pageNo,
            @Query("targetType") int targetType,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") String pageIndex,
            @Query("followStatus") int followStatus
    );

    /**
     * A GET under api/safe that passes the rid string in the query; a null rid leaves only userId.
     */
    @GET("api/safe/submitRid")
    ApiCall<ResultBase> submitRiskId(@Query("userId") int userId, @Query("rid") String rid);

    /**
     * Unlike publishWork, sends no userId query parameter; the mood model body is the whole
     * request.
     */
    @POST("api/publish/publishMood")
    ApiCall<PublishResult> publishMood(@Body PublishMoodNetModel moodModel);

    /**
     * workId comes before userId here, but query parameters are named, so the order only changes
     * their position in the URL.
     */
    @GET("api/work/shareDetail")
    ApiCall<ShareDetailResult> getShareDetail(@Query("workId") int workId, @Query("userId") int userId);

    /**
     * 获取专属作品
     *
     * @param userId    用户Id
     * @param pageIndex 上次请求返回的，一个str
     * @param pageSize  每次请求的数量
     */
    @GET("api/work/getSpecialWorksV2")
    ApiCall<WorksResult> getSpecialWorks(@Query("userId") int userId,
                                         @Query("pageIndex") String pageIndex,
                                         @Query("pageSize") int pageSize);

    /**
     * 编辑作品
     *
     * @param userId      用户id
     * @param workId      作品id
     * @param title       作品标题
     * @param tags        标签
     * @param factionIds  作品的技能id
     * @param albumIds    相册Id
     * @param status      作品状态
     * @param ideaId      活动id
     * @param noScreenshot 截屏设置
     * @param width       图片宽度
     * @param height      图片高度
     * @param imagePath   图片地址
     * @param templateForIdeaId 模板创作活动Id
     */
    @FormUrlEncoded
    @POST("api/publish/editWork")
    ApiCall<PublishResult> editWork(
            @Field("userId") int userId,
            @Field("workId") int workId,
            @Field("title") String title,
            @Field("tags") String tags,
            @Field("factionId[]") List<Integer> factionIds,
            @Field("albumIds[]") List<Integer> albumIds,
            @Field("status") int status,
            @Field("noScreenshot") int noScreenshot,
            @Field("ideaId") int ideaId,
            @Field("imagePath[]") List<String> imagePath,
            @Field("width[]") List<Integer> width,
            @Field("height[]") List<Integer> height,
            @Field("templateForIdeaId") int templateForIdeaId
    );

    /**
     * 删除作品
     */
    @FormUrlEncoded
    @POST("api/work/delWorkBatch")
    ApiCall<ResultBase> deleteWorks(@Query("userId") int userId,
                                    @Field("workIds[]") List<Integer> workIds,
                                    @Field("delAlbumWorkIds[]") List<Integer> delAlbumWorkIds
    );

    /**
     * 取消作品置顶
     */
    @FormUrlEncoded
    @POST("api/work/noneTop")
    ApiCall<ResultBase> cancelTop(@Field("userId") int userId, @Field("workId") int workId);

    /**
     * One of the two parameterless calls here, with getFactions.
     */
    @GET("api/work/getRecommendTypes")
    ApiCall<RecommendTypesResult> getRecommendTypes();

    /**
     * 获取作品标签
     */
    @GET("api/publish/getFactions")
    ApiCall<TopicBean> getFactions();

    /**
     * 压缩网址
     */
    @FormUrlEncoded
    @POST("api/dictionary/compressUrl")
    ApiCall<CompressUrlResult> compressUrl(
            @Field("userId") int userId,
            @Field("url") String url
    );

    /**
     * 回收站展示作品列表
     */
    @GET("api/work/getDeletedWorks")
    ApiCall<WorksResult> getDeletedWorks(
            @Query("userId") int userId,
            @Query("visitorId") int visitorId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("status") int status,
            @Query("startTime") String startTime,
            @Query("endTime") String endTime,
            @Query("keyword") String title
    );

    /**
     * 获取作品明细
     */
    @GET("api/work/detailV2")
    ApiCall<WorkResult> getWorkDetail(
            @Query("visitorId") int userId,
            @Query("workId") int workId,
            @Query("status") String status);

    /**
     * 管理员作品详情
     */
    @GET("api/work/detail2Admin")
    ApiCall<WorkResult> getWorkDetailAdmin(
            @Query("userId") int userId,
            @Query("workId") int workId);

    /**
     * 作品置顶
     */
    @FormUrlEncoded
    @POST("api/work/toTop")
    ApiCall<ResultBase> setWorkTop(
            @Field("userId") int userId,
            @Field("workId") int workId);

    /**
     * 获取用户的画廊
     */
    @GET("api/work/getUserWorks")
    ApiCall<WorksResult> getUserWorks(@Query("userId") int userId,
                                      @Query("visitorId") int visitorId,
                                      @Query("pageNo") int pageNo,
                                      @Query("pageSize") int pageSize,
                                      @Query("targetType") int targetType);

    /**
     * 获取部落状态
     *
     * @param FactionIds 部落id
     */
    @GET("api/faction/getStatus")
    ApiCall<FacionStatusResult> getFactionStatus(@Query("userId") int userId, @Query("factionIds[]") List<Integer> FactionIds);

    /**
     * Same query set as getUserWorks except that the second user id is sent as targetUserId
     * instead of visitorId; getWorkDetail likewise sends its userId argument as the visitorId
     * query.
     */
    @GET("api/work/getUserWorksV2")
    ApiCall<WorksResult> getUserWorksV2(@Query("userId") int userId,
                                        @Query("targetUserId") int targetUserId,
                                        @Query("pageNo") int pageNo,
                                        @Query("pageSize") int pageSize,
                                        @Query("targetType") int targetType);

    /**
     * 查询用户的密保状态信息
     */
    @GET("api/safe/info")
    ApiCall<SecurityBean> getSecurityInfo(@Query("userId") int userId, @Query("returnType[]") List<String> timeType);
}
