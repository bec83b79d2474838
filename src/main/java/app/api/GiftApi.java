/*
 * GET endpoints for gifts: claiming the login gift, checking today's free gift and its status,
 * listing a user's or a target's gifts with paging, and counting gifts sent to a work.
 */
package app.api;

import net.evretro.hsj.model.result.AutoGetGiftResult;
import net.evretro.hsj.model.result.CheckVideoAdResult;
import net.evretro.hsj.model.result.FreeGiftStatusResult;
import net.evretro.hsj.model.result.GiftResult;
import net.evretro.hsj.model.result.WatchAdForGiftResult;

import http.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GiftApi {
    /**
     * Lives under the dictionary path rather than the gift path that the other methods use.
     */
    @GET("api/dictionary/getFreeGiftByLogin")
    ApiCall<AutoGetGiftResult> getFreeGiftByLogin(@Query("userId") int userId);

    @GET("api/gift/checkHasGotFreeGiftToday")
    ApiCall<CheckVideoAdResult> checkHasGotFreeGiftToday(@Query("userId") int userId);

    /**
     * Keyed by senderId rather than userId.
     */
    @GET("api/gift/getFreeGiftStatus")
    ApiCall<FreeGiftStatusResult> getFreeGiftStatus(@Query("senderId") int senderId);

    @GET("api/gift/getGifts")
    ApiCall<GiftResult> getGifts(@Query("userId") int userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/gift/getHasSendGiftCountsForWork")
    ApiCall<WatchAdForGiftResult> getHasSendGiftCount(@Query("userId") int userId, @Query("workId") int workId);

    /**
     * Identifies the recipient by the targetType and targetValue pair instead of a user id.
     */
    @GET("api/gift/getWorkGifts")
    ApiCall<GiftResult> getWorkGifts(@Query("targetType") int targetType, @Query("targetValue") int targetValue, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
