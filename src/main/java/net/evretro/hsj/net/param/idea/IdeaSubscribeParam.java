/*
 * Subscribe request holding an ideaId and the current user's id, answered with plain ResultBase
 * under code 106004; IdeaUnSubscribeParam has the same fields with code 106005.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 绘意订阅
 */
public class IdeaSubscribeParam implements IParam {
    public int ideaId;

    public int userId;

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }

    public IdeaSubscribeParam(int ideaId) {
        this.userId = AppState2.currentUser.getId();
        this.ideaId = ideaId;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 106004;
    }
}
