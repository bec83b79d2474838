/*
 * Declares Retrofit GET endpoints for messages: paging messages of one type, reading and updating
 * new-message counts, and fetching one message's details.
 */
package app.api;

import java.util.List;

import net.evretro.hsj.model.NewMsg;
import net.evretro.hsj.model.result.HHMessageResult;
import net.evretro.hsj.model.result.MessageCountResult;
import net.evretro.hsj.model.result.MessageDetailResult;

import http.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MessageApi {
    /**
     * Sends both a page number and a pageIndex string; a null pageIndex is omitted from the query,
     * while the int paging values are always sent.
     */
    @GET("api/message/getMessageByTypeV4")
    ApiCall<HHMessageResult> getMessagesByType(
            @Query("userId") int userId,
            @Query("messageType") int messageType,
            @Query("pageNo") int page,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") String pageIndex
    );

    /**
     * 获取消息数量
     * @param userId 用户id
     */
    @GET("api/message/getNewMsgCountV3")
    ApiCall<MessageCountResult> getNewMsgCount(@Query("userId") int userId);


    /**
     * 更新某一类型的新消息数量
     */
    @GET("api/message/updateNewMsgCount")
    ApiCall<List<NewMsg>> updateNewMsgCount(
            @Query("userId") int userId,
            @Query("msgType") int msgType,
            @Query("count") int count);

    /**
     * messageId is a String, so a null id drops the parameter rather than sending an empty value.
     */
    @GET("api/message/getMessageDetail")
    ApiCall<MessageDetailResult> getMessageDetail(
            @Query("userId") int userId,
            @Query("messageId") String messageId);
}
