/*
 * Declares Retrofit endpoints for group chat moderation: changing a group's admins, checking a
 * join-request message, sending a risk warning to another user and blocking a group applicant.
 */
package app.api;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

import http.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * updateAdmins sends its roomId argument as the groupId form field and each admin id as a repeated
 * admins[] field, so an empty list sends no admin ids.
 */
public interface GroupApi {

    //修改群管理员
    @FormUrlEncoded
    @POST("api/tim/updateAdmins")
    ApiCall<ResultBase> updateAdmins(
            @Field("userId") int userId,
            @Field("groupId") String roomId,
            @Field("admins[]") List<Integer> admins
    );

    //申请进群校验
    @FormUrlEncoded
    @POST("api/tim/verifyApplyGroupMessage")
    ApiCall<ResultBase> verifyApplyMessage(
            @Field("userId") int userId,
            @Field("content") String content);

    /**
     * 向对方发送风控提示
     */
    @POST("api/tim/sendRiskWarning")
    ApiCall<ResultBase> sendRiskWarning(
            @Query("fromUserId") int fromUserId,
            @Query("toUserId") int toUserId
    );

    /**
     * 拒绝接受用户的入群申请
     */
    @POST("api/tim/blockGroupApplicant")
    ApiCall<ResultBase> blockGroupApplicant(
            @Query("userId") int userId,
            @Query("applicantId") String applicantId,
            @Query("thirdGroupId") String thirdGroupId
    );
}
