/*
 * Declares the Retrofit calls for albums: create an album, put one work into several albums at
 * once, and read an album's works together with user info. Each method only returns a Call, so
 * nothing is sent until the caller runs it. In addWorkToAlbum, Retrofit sends the albumId[] list
 * as one repeated form field per element.
 */
package net.evretro.hsj.api;

import java.util.List;

import net.evretro.hsj.album.model.PaintAlbumAddResult;
import net.evretro.hsj.album.model.PaintAlbumWorkResult;
import net.evretro.hsj.model.result.ResultBase;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * All paths here are relative, so they resolve against the base URL's path.
 */
public interface AlbumApi {


    @POST("api/album/add")
    @FormUrlEncoded
    Call<PaintAlbumAddResult> addAlbum(
            @Field("userId") int userId,
            @Field("albumName") String albumName,
            @Field("introduction") String introduction,
            @Field("scanMode") int scanMode,
            @Field("theme") int theme,
            @Field("albumId") long albumId,
            @Field("status") int status,
            @Field("picUrl") String picUrl
    );

    /**
     * 将作品添加到画集
     */
    @POST("api/album/addWorkToAlbum")
    @FormUrlEncoded
    Call<ResultBase> addWorkToAlbum(
            @Field("userId") int userId,
            @Field("workId") String workId,
            @Field("albumId[]") List<Integer> albumId);


    /**
     * 获取画集中的作品及用户信息
     */
    @GET("api/album/getWorksByAlbumIdWithUserInfo?")
    Call<PaintAlbumWorkResult> getWorksByAlbumId(
            @Query("userId") int userId,
            @Query("albumId") String albumId);

}
