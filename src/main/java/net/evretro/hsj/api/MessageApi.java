/*
 * Declares Retrofit GET endpoints for message counts and for paged message lists, either by
 * message type or for system messages. All arguments go in the query string. Each method returns a
 * Call that runs only when executed.
 */
package net.evretro.hsj.api;

import java.util.List;

import net.evretro.hsj.model.NewMsg;
import net.evretro.hsj.model.result.HHMessageResult;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MessageApi {
    private static int xorIntBytes(int origin) {
        int key = 0x4a0d6ec4;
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
     * Shares its path with getNewMsgCountByType but sends only userId. The response is parsed
     * straight into a List of NewMsg instead of a result wrapper.
     */
    @GET("api/message/getNewMsgCount")
    Call<List<NewMsg>> getNewMsgCount(@Query("userId") int userId);

    /**
     * Adds msgType and count to the same request, so one endpoint serves both forms depending on
     * which query keys are present.
     */
    @GET("api/message/getNewMsgCount")
    Call<List<NewMsg>> getNewMsgCountByType(@Query("userId") int userId, @Query("msgType") int msgType,
                                            @Query("count") int count);


    /**
     * Pages messages of one type with pageNo and pageSize, parsed into HHMessageResult.
     */
    @GET("api/message/getMessageByTypeV2")
    Call<HHMessageResult> getMessageByType(@Query("userId") int userId, @Query("messageType") int messageType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * Pages system messages without a type filter, returning the same HHMessageResult shape as
     * getMessageByType.
     */
    @GET("api/message/getSystemMessage")
    Call<HHMessageResult> getSystemMessage(@Query("userId") int userId, @Query("pageNo") int pageNo,
                                           @Query("pageSize") int pageSize);
}
