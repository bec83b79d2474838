/*
 * Declares Retrofit GET endpoints for cloud file storage: deleting, renaming, checking for an
 * identical file by md5 and size, and registering uploads. Every parameter travels in the query
 * string, and each method returns an ApiCall that the caller must run.
 */
package app.api;

import java.util.List;

import net.evretro.hsj.model.cloud.UploadFileResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.cloud.CloudHasSameResult;
import net.evretro.hsj.model.result.cloud.CreateFolderResult;

import http.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CloudApi {
    /**
     * The ids[] key makes Retrofit repeat the parameter once per list element; the reply parses
     * into the same type that checkHasSame uses.
     */
    @GET("api/cloud/del")
    ApiCall<CloudHasSameResult> deleteFiles(@Query("userId") int userId, @Query("type") int type, @Query("cate") int cate, @Query("ids[]") List<Integer> ids);

    @GET("api/cloud/hasSame")
    ApiCall<CloudHasSameResult> checkHasSame(@Query("userId") int userId, @Query("md5") String md5, @Query("fileSize") long fileSize);

    @GET("api/cloud/rename")
    ApiCall<ResultBase> renameFile(@Query("userId") int userId, @Query("type") int type, @Query("cate") int cate, @Query("id") int id, @Query("name") String name);

    /**
     * Sends no file bytes: the file and its cover are referenced by URL, along with md5, size and
     * cover dimensions.
     */
    @GET("api/cloud/uploadFile")
    ApiCall<UploadFileResult> uploadFile(@Query("userId") int userId, @Query("cate") int cate, @Query("folderId") int folderId, @Query("md5") String md5, @Query("fileName") String fileName, @Query("fileSize") long fileSize, @Query("fileUrl") String fileUrl, @Query("coverUrl") String coverUrl, @Query("coverWidth") int coverWidth, @Query("coverHeight") int coverHeight, @Query("extParam") String extParam);

    /**
     * Takes the same parameters as uploadFile but parses the reply as a CreateFolderResult.
     */
    @GET("api/cloud/uploadProduct")
    ApiCall<CreateFolderResult> uploadProduct(@Query("userId") int userId, @Query("cate") int cate, @Query("folderId") int folderId, @Query("md5") String md5, @Query("fileName") String fileName, @Query("fileSize") long fileSize, @Query("fileUrl") String fileUrl, @Query("coverUrl") String coverUrl, @Query("coverWidth") int coverWidth, @Query("coverHeight") int coverHeight, @Query("extParam") String extParam);
}
