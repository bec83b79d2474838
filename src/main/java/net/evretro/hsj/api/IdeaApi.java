/*
 * Declares two form-encoded POST endpoints that act on an idea by id. One submits a decision with
 * a status, a reason code and a description. The other sends userId and ideaId to the incrDownload
 * endpoint. Both return a plain ResultBase.
 */
package net.evretro.hsj.api;

import net.evretro.hsj.model.result.ResultBase;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IdeaApi {
    private static int xorIntBytes(int origin) {
        int key = 0x6d0bdedc;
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
     * reason is an int code while desc is free text. A null desc is left out of the body, but
     * status and reason are always sent.
     */
    @FormUrlEncoded
    @POST("api/idea/pass")
    Call<ResultBase> passIdea(@Field("userId") int userId,
                              @Field("ideaId") int ideaId,
                              @Field("status") int status,
                              @Field("reason") int reason,
                              @Field("desc") String desc);

    @FormUrlEncoded
    @POST("api/idea/incrDownload")
    Call<ResultBase> incrDownload(@Field("userId") int userId,
                                  @Field("ideaId") int ideaId);
}
