/*
 * Retrofit endpoints for collected works and the folders that hold them. Folder and batch
 * operations post a JSON body model, collecting and uncollecting a single work post form fields,
 * and reads are paged GET queries.
 */
package app.api;

import net.evretro.hsj.model.AddCollectsToFoldersModel;
import net.evretro.hsj.model.BatchUnCollectModel;
import net.evretro.hsj.model.CreateCollectionFolderModel;
import net.evretro.hsj.model.DelCollectFolderModel;
import net.evretro.hsj.model.MoveCollectsToFoldersModel;
import net.evretro.hsj.model.RemoveCollectsFromFolderModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.collect.CollectFolderCreateResult;
import net.evretro.hsj.model.result.collect.CollectFolderDetailResult;
import net.evretro.hsj.model.result.collect.CollectFolderListResult;
import net.evretro.hsj.model.result.collect.CollectListResult;
import net.evretro.hsj.model.result.collect.CollectResult;

import http.ApiCall;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CollectApi {
    /**
     * Paths that start with a slash resolve from the host root of the base URL, unlike the
     * relative paths used by collect and unCollect, so the two forms differ when the base URL has
     * a path segment.
     */
    @POST("/api/collect/addCollectsToFolders")
    ApiCall<ResultBase> addCollectsToFolders(@Body AddCollectsToFoldersModel body);

    @POST("/api/collect/batchUnCollect")
    ApiCall<ResultBase> batchUnCollect(@Body BatchUnCollectModel body);

    @FormUrlEncoded
    @POST("api/collect/collectV2")
    ApiCall<CollectResult> collect(@Field("userId") int userId, @Field("workId") int workId, @Field("from") int from, @Field("view") int view, @Field("type") int type);

    @POST("/api/collect/deleteFolder")
    ApiCall<ResultBase> deleteFolder(@Body DelCollectFolderModel body);

    /**
     * Pages with pageIndex, while getFolders uses pageNo; these are server keys, so they must be
     * kept exactly as written.
     */
    @GET("/api/collect/getFolderDetailWithCollectList")
    ApiCall<CollectFolderDetailResult> getFolderDetail(@Query("userId") int userId, @Query("folderId") int folderId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("/api/collect/getFolders")
    ApiCall<CollectFolderListResult> getFolders(@Query("userId") int userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("showRecentlyCollected") boolean showRecentlyCollected);

    /**
     * pageIndex is typed String here, unlike the int in getFolderDetail, and Retrofit writes it
     * into the query as given.
     */
    @GET("/api/collect/getUserCollectsV3")
    ApiCall<CollectListResult> getUserCollects(@Query("userId") int userId, @Query("pageIndex") String pageIndex, @Query("pageSize") int pageSize, @Query("folderId") int folderId);

    @POST("/api/collect/moveCollectsToFolders")
    ApiCall<ResultBase> moveCollectsToFolders(@Body MoveCollectsToFoldersModel body);

    @POST("/api/collect/removeCollectsFromFolder")
    ApiCall<ResultBase> removeCollectsFromFolder(@Body RemoveCollectsFromFolderModel body);

    @POST("/api/collect/saveFolder")
    ApiCall<CollectFolderCreateResult> saveFolder(@Body CreateCollectionFolderModel body);

    /**
     * Returns the same CollectResult as collect but sends only userId and workId, without the
     * from, view and type fields.
     */
    @FormUrlEncoded
    @POST("api/collect/unCollect")
    ApiCall<CollectResult> unCollect(@Field("userId") int userId, @Field("workId") int workId);
}
