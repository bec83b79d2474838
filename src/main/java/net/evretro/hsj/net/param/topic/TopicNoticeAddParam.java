/*
 * Request parameters for adding a notice to the faction in factionId, with title, content and
 * isTop; only the base ResultBase is expected back, under message code 101019.
 */
package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 添加公告
 * 参数：userId, factionId, title, content, isTop
 */
public class TopicNoticeAddParam implements IParam {
    public int userId;
    public int factionId;
    public String title;
    public String content;
    public int isTop;

    public TopicNoticeAddParam(int factionId, String title, String content, int isTop) {
        // Captured once at construction from AppState2.currentUser, which must already hold a
        // user.
        this.userId = AppState2.currentUser.getId();
        this.factionId = factionId;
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
        return 101019;
    }
}
