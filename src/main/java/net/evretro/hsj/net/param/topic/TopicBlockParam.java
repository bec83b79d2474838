package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

/**
 * 屏蔽话题
 */
public class TopicBlockParam implements IParam {

    public int userId;

    public int factionId;

    public TopicBlockParam(int factionId) {
        this.userId = AppState2.currentUser.getId();
        this.factionId = factionId;
    }

    @Override
    public int code() {
        return 101028;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }
}
