/*
 * Declares two Retrofit GET endpoints for face identification: one sends a user id with a name and
 * idNo, and the other fetches the detail result for a user id. Because both are GETs, every
 * argument travels in the URL query string, and a null String argument is left out of it.
 */
package net.evretro.hsj.api;

import net.evretro.hsj.model.result.FaceIdResult;
import net.evretro.hsj.model.result.FaceRstResult;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FaceIdApi {
    private static int xorIntBytes(int origin) {
        int key = 0x73fe061b;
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

    @GET("api/face_id/getFaceId")
    Call<FaceIdResult> getFaceId(@Query("userId") int userId, @Query("name") String name, @Query("idNo") String idNo);

    @GET("api/face_id/detail")
    Call<FaceRstResult> getFaceDetail(@Query("userId") int userId);
}
