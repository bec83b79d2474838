/*
 * Declares a Retrofit POST call that replaces an album's works with the given list, in list order,
 * sending the user and album ids as query parameters.
 */
package net.evretro.hsj.net;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.AlbumWork;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AlbumManageApi {

    /**
     * 保存画集内的作品（整表，按顺序）
     */
    @POST("api/album/addWorksToOneAlbumV3")
    Call<ResultBase> saveAlbumWorks(@Query("userId") int userId, @Query("albumId") int albumId, @Body List<AlbumWork> works);
}
