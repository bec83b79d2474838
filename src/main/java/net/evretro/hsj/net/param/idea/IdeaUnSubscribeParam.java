/*
 * Unsubscribe request mirroring IdeaSubscribeParam: an ideaId plus the current user's id, read
 * from AppState2.currentUser when constructed, with plain ResultBase as result class and 106005 as
 * code.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 订阅绘意取消
 *
 */
public class IdeaUnSubscribeParam implements IParam {

    public int ideaId;
    public int userId;

    public IdeaUnSubscribeParam(int ideaId) {
        this.userId= AppState2.currentUser.getId();
        this.ideaId = ideaId;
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
        return 106005;
    }
}
