/*
 * Declares Retrofit GET endpoints that page through gift lists, either for a user or for a target
 * type and value pair, and read the free-gift status for a sender. Each method returns an
 * unexecuted Call, and the interface keeps no state.
 */
package net.evretro.hsj.api;

import net.evretro.hsj.model.result.FreeGiftStatusResult;
import net.evretro.hsj.model.result.GiftResult;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GiftApi {
    private static int xorIntBytes(int origin) {
        int key = 0x6bb93a0a;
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
     * Primitive int arguments can't be null, so all three query keys are always present, including
     * a pageNo of 0.
     */
    @GET("api/gift/getGifts")
    Call<GiftResult> getGifts(@Query("userId") int userId,
                              @Query("pageNo") int pageNo,
                              @Query("pageSize") int pageSize);

    /**
     * targetType and targetValue are passed through unchanged as a pair, alongside the same paging
     * keys as getGifts.
     */
    @GET("api/gift/getWorkGifts")
    Call<GiftResult> getWorkGifts(@Query("targetType") int targetType,
                                  @Query("targetValue") int targetValue,
                                  @Query("pageNo") int pageNo,
                                  @Query("pageSize") int pageSize);

    /**
     * Keyed by senderId rather than userId.
     */
    @GET("api/gift/getFreeGiftStatus")
    Call<FreeGiftStatusResult> getFreeGiftStatus(@Query("senderId") int senderId);
}
