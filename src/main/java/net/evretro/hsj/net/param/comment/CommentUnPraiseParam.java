/*
 * Counterpart of CommentPraiseParam with the same user id, long target value, target type and work
 * id but no from, view or type fields; answered as ResultBase under code 103003.
 */
package net.evretro.hsj.net.param.comment;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 取消评论点赞
 */
public class CommentUnPraiseParam implements IParam {

    public int userId;
    public long targetValue;
    public int targetType;
    public int workId;


    /**
     * Same argument order as the praise request, targetValue, targetType, workId, so calls can be
     * switched between the two classes without reordering.
     */
    public CommentUnPraiseParam(long targetValue, int targetType, int workId) {
        userId = AppState2.currentUser.getId();
        this.targetValue = targetValue;
        this.targetType = targetType;
        this.workId = workId;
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
        return 103003;
    }
}
