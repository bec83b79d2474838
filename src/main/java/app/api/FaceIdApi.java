/*
 * GET endpoints for face identity checks: checking a usage limit, fetching a result by type, and
 * requesting a face id from a name and id number, all sent as query parameters.
 */
package app.api;

import net.evretro.hsj.model.result.FaceIdResult;
import net.evretro.hsj.model.result.FaceRstResult;
import net.evretro.hsj.model.result.ResultBase;

import http.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FaceIdApi {
    @GET("api/face_id/checkFaceIdLimit")
    ApiCall<ResultBase> checkFaceIdLimit(@Query("userId") int userId);

    @GET("api/face_id/detail")
    ApiCall<FaceRstResult> getFaceDetail(@Query("userId") int userId, @Query("type") int type);

    @GET("api/face_id/getFaceId")
    ApiCall<FaceIdResult> getFaceId(@Query("userId") int userId, @Query("name") String name, @Query("idNo") String idNo, @Query("type") int type);
}
