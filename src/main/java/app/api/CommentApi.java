/*
 * Form-posted Retrofit endpoints for adding comments, checking comment permission against an
 * author, and deleting comments.
 */
package app.api;

import net.evretro.hsj.model.result.AddCommentResult;
import net.evretro.hsj.model.result.ResultBase;

import http.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommentApi {
    /**
     * repliedId is a long, like comId in deleteComment, while the target being commented on is the
     * int pair targetType and targetValue.
     */
    @FormUrlEncoded
    @POST("api/comment/addCommentV2")
    ApiCall<AddCommentResult> addComment(@Field("userId") int userId, @Field("repliedId") long repliedId, @Field("content") String content, @Field("targetType") int targetType, @Field("targetValue") int targetValue, @Field("imageInfo") String imageInfo, @Field("from") int from, @Field("view") int view, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/comment/checkCommentPermission")
    ApiCall<ResultBase> checkCommentPermission(@Field("userId") int userId, @Field("authorId") int authorId);

    /**
     * Needs the targetValue as well as the comment id.
     */
    @FormUrlEncoded
    @POST("api/comment/delComment")
    ApiCall<ResultBase> deleteComment(@Field("userId") int userId, @Field("comId") long comId, @Field("targetValue") int targetValue);
}
