package net.evretro.hsj.net.param.topic;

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

    /** The block routes' paths are not in the code, like those of the other topic params. */
    @Override
    public String url() {
        return "";
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }
}
