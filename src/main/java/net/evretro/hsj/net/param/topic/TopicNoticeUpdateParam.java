/*
 * Request parameters for editing an existing notice, chosen by noticeId rather than by faction;
 * the reply is the plain ResultBase under message code 101020.
 */
package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 更新公告
 * 参数：userId, noticeId, title, content, isTop
 */
public class TopicNoticeUpdateParam implements IParam{
    public int userId;
    public int noticeId;
    public String title;
    public String content;
    public int isTop;

    /**
     * Takes the same values as the add request except that noticeId replaces factionId; userId
     * still comes from the current user, not from the arguments.
     */
    public TopicNoticeUpdateParam(int noticeId,String title, String content, int isTop) {
        this.userId = AppState2.currentUser.getId();
        this.noticeId = noticeId;
        this.title = title;
        this.content = content;
        this.isTop = isTop;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 101020;
    }
}
