/*
 * Declares one form-encoded POST that sends a userId, a String group id and a list of admin user
 * ids to the updateAdmins endpoint.
 */
package net.evretro.hsj.api;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TimApi {
    private static int xorIntBytes(int origin) {
        int key = 0x300ef811;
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
     * Each id in admins becomes a separate admins[]=id pair, e.g. [5, 9] gives
     * admins[]=5&admins[]=9, and an empty list sends no admins pair at all.
     */
    @FormUrlEncoded
    @POST("api/tim/updateAdmins")
    Call<ResultBase> updateAdmins(@Field("userId") int userId, @Field("groupId") String groupId,
                                  @Field("admins[]") List<Integer> admins);
}
