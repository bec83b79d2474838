/*
 * Request parameters for code 112003 whose only payload is the current user's id, captured when
 * the object is created through the implicit no-argument constructor; clazz pairs it with
 * LevelQueueInfoBean.
 */
package net.evretro.hsj.net.param.level;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.LevelQueueInfoBean;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class LevelQueueInfoParam implements IParam {
    public int userId = AppState2.currentUser.getId();

    @Override
    public Class<? extends ResultBase> clazz() {
        return LevelQueueInfoBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 112003;
    }
}
