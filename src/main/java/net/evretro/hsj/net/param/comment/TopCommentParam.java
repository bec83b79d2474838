/*
 * Request that names one comment by its long commentId plus an int actionType, target value and
 * type, together with the current user's id; the result is ResultBase under code 103005.
 */
package net.evretro.hsj.net.param.comment;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class TopCommentParam implements IParam {
    public int userId;
    public long commentId;
    public int targetType;
    public int targetValue;
    public int actionType;

    /**
     * Order is commentId, actionType, targetValue, targetType, so targetValue precedes targetType
     * as in CommentListParam.
     */
    public TopCommentParam(long commentId, int actionType, int targetValue, int targetType) {
        userId = AppState2.currentUser.getId();
        this.commentId = commentId;
        this.actionType = actionType;
        this.targetValue = targetValue;
        this.targetType = targetType;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 103005;
    }
}
