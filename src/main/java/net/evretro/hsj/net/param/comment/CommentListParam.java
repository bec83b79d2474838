/*
 * Paged comment-list request: user id, target value and type, page number and sort type, answered
 * as CommentWithReplyBean under code 103001.
 */
package net.evretro.hsj.net.param.comment;

import net.evretro.hsj.model.CommentWithReplyBean;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 获取评论列表
 */
public class CommentListParam implements IParam {


    public int userId;
    public int targetValue;
    public int targetType;
    public int pageNo;
    /**
     * 排序类型
     */
    public int orderType;

    /**
     * Here targetValue comes before targetType, unlike CommentListByUserIdParam; both are int, so
     * a swapped call still compiles. userId is captured once from AppState2.currentUser and does
     * not follow later user changes.
     */
    public CommentListParam(int targetValue, int targetType, int pageNo, int orderType) {
        this.userId = AppState2.currentUser.getId();
        this.targetValue = targetValue;
        this.targetType = targetType;
        this.pageNo = pageNo;
        this.orderType = orderType;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return CommentWithReplyBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 103001;
    }
}
