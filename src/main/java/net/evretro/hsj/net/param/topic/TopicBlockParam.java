package net.evretro.hsj.net.param.topic;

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
