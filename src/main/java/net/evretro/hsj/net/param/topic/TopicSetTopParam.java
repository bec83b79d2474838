/*
 * Request parameters for setting a post on top in a faction, with the post given by factionWorkId
 * and action stored as passed; the reply is the plain ResultBase under message code 101008.
 */
package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 置顶帖子
 * 参数：userId, factionWorkId, action, factionId
 */
public class TopicSetTopParam implements IParam {
    public int userId;
    public int factionWorkId;
    public int action;
    public int factionId;

    public TopicSetTopParam(int factionWorkId, int action, int factionId) {
        // None of the ids or the action value is checked here; they are stored exactly as given,
        // next to the current user's id.
        this.userId = AppState2.currentUser.getId();
        this.factionWorkId = factionWorkId;
        this.action = action;
        this.factionId = factionId;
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
        return 101008;
    }
}
