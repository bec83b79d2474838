/*
 * Declares the Retrofit endpoints for albums: creating an album, moving and deleting album
 * references, adding works to albums and reading an album's works. Each method only describes one
 * request and returns an ApiCall of its parsed result, and every method sends a userId.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.album.model.AlbumMoveNetModel;
import net.evretro.hsj.album.model.AlbumNetModel;
import net.evretro.hsj.album.model.PaintAlbumAddResult;
import net.evretro.hsj.album.model.PaintAlbumWorkResult;
import net.evretro.hsj.model.AlbumDelWorkModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.album.AddWorkToAlbumResult;
import net.evretro.hsj.model.result.work.AllWorksResult;

import http.ApiCall;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AlbumApi {

    /**
     * The move model becomes the request body through the converter the Retrofit instance was
     * built with, while userId stays in the query; Retrofit throws on a null body before anything
     * is sent.
     */
    @POST("api/album/moveAlbumRef")
    ApiCall<ResultBase> moveAlbumRef(@Query("userId") int userId, @Body AlbumMoveNetModel moveModel);

    @POST("api/album/deleteAlbumRef")
    ApiCall<ResultBase> deleteAlbumRef(@Query("userId") int userId, @Body AlbumDelWorkModel delWorkModel);

    /**
     * Sends many works into one album: the album id is a query parameter and the works go in the
     * body, the reverse shape of addWorkToAlbum below.
     */
    @POST("api/album/addWorksToOneAlbumV3")
    ApiCall<AddWorkToAlbumResult> addWorksToAlbum(@Query("userId") int userId, @Query("albumId") int albumId, @Body List<AlbumNetModel> list);

    /**
     * Form field names differ from some Java parameters: color goes out as theme and
     * prohibitScreenShot as prohibitSnapshot. A null String such as picUrl or introduction is left
     * out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/album/add")
    ApiCall<PaintAlbumAddResult> addAlbum(@Field("userId") int userId,
                                          @Field("albumName") String name,
                                          @Field("introduction") String introduction,
                                          @Field("scanMode") int scanMode,
                                          @Field("theme") int color,
                                          @Field("albumId") long albumId,
                                          @Field("status") int status,
                                          @Field("picUrl") String picUrl,
                                          @Field("type") int type,
                                          @Field("parentId") int parentId,
                                          @Field("prohibitSnapshot") int prohibitScreenShot);

    /**
     * 获取画册内画作
     */
    @GET("api/album/getWorkImgs?")
    ApiCall<AllWorksResult> getAlbumWorkImgs(@Query("userId") int userId,
                                             @Query("albumId") int albumId,
                                             @Query("pageNo") int pageNo,
                                             @Query("workStatus[]") ArrayList<Integer> workIds);

    /**
     * 移动画册至根节点
     */
    @POST("api/album/moveAlbum2Root")
    ApiCall<ResultBase> moveAlbumToRoot(@Query("userId") int userId, @Query("albumId[]") ArrayList<Integer> albumIds);

    /**
     * Adds one work to several albums: each entry becomes a repeated albumId[] form field, so [3,
     * 7] sends albumId[]=3 and albumId[]=7, and an empty list sends no album field at all.
     */
    @POST("api/album/addWorkToAlbum")
    @FormUrlEncoded
    ApiCall<ResultBase> addWorkToAlbum(@Field("userId") int userId, @Field("workId") String workId, @Field("albumId[]") List<Integer> albumId);

    /**
     * albumId is a String here, so a null value drops the parameter from the query instead of
     * sending it empty.
     */
    @GET("api/album/getWorksByAlbumIdWithUserInfo?")
    ApiCall<PaintAlbumWorkResult> getWorksByAlbumId(@Query("userId") int userId, @Query("albumId") String albumId);
}
