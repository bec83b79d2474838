/*
 * Paged reply-list request sending the current user's id, target value and type, page number and a
 * long mainFloorId, and expecting a MoreReplyBean under code 103004.
 */
package net.evretro.hsj.net.param.comment;

import net.evretro.hsj.model.MoreReplyBean;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 获取回复列表
 */
public class ReplyParam implements IParam {

    public int userId;
    public int targetValue;
    public int targetType;
    public int pageNo;
    public long mainFloorId;

    /**
     * targetValue is int here while the praise requests take long; mainFloorId stays long, so a
     * large id is passed through without narrowing.
     */
    public ReplyParam(int targetValue, int targetType, int pageNo, long mainFloorId) {

        this.userId = AppState2.currentUser.getId();
        this.targetValue = targetValue;
        this.targetType = targetType;
        this.pageNo = pageNo;
        this.mainFloorId = mainFloorId;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return MoreReplyBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 103004;
    }
}
