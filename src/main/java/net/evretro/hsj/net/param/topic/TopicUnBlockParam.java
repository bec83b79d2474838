package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

/**
 * 解除屏蔽话题
 */
public class TopicUnBlockParam implements IParam {

    public int userId;

    public int factionId;

    public TopicUnBlockParam(int factionId) {
        this.userId = AppState2.currentUser.getId();
        this.factionId = factionId;
    }

    @Override
    public int code() {
        return 101029;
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
