/*
 * Comment-praise request carrying the current user's id, a long target value, a target type, a
 * work id and three further ints (from, view and type); the result is plain ResultBase under code
 * 103002.
 */
package net.evretro.hsj.net.param.comment;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 评论点赞
 */
public class CommentPraiseParam implements IParam {

    public int userId;
    public int workId;
    public long targetValue;


    public int targetType;

    public int from;
    public int view;
    public int type;

    /**
     * Short form for callers with no from, view or type to send: it delegates to the full
     * constructor with all three set to 0.
     */
    public CommentPraiseParam(long targetValue, int targetType, int workId) {
        this(targetValue, targetType, workId, 0, 0, 0);
    }

    /**
     * userId is read from AppState2.currentUser here, so both constructor paths need a current
     * user set.
     */
    public CommentPraiseParam(long targetValue, int targetType, int workId, int from, int view, int type) {
        userId = AppState2.currentUser.getId();
        this.targetValue = targetValue;
        this.targetType = targetType;
        this.workId = workId;
        this.from = from;
        this.view = view;
        this.type = type;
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
        return 103002;
    }
}
