/*
 * Paged request that pairs the current user's id with a target type, target value and page number,
 * expecting a CommentListByUserIdResult under code 103008.
 */
package net.evretro.hsj.net.param.comment;

import net.evretro.hsj.model.result.CommentListByUserIdResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class CommentListByUserIdParam implements IParam {
    public int targetType;
    public int targetValue;
    public int pageNo;
    public int userId;

    /**
     * Argument order is targetType before targetValue, the reverse of CommentListParam; swapping
     * them still compiles because both are int.
     */
    public CommentListByUserIdParam(int targetType, int targetValue, int pageNo) {
        userId = AppState2.currentUser.getId();
        this.targetType = targetType;
        this.targetValue = targetValue;
        this.pageNo = pageNo;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return CommentListByUserIdResult.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 103008;
    }
}
