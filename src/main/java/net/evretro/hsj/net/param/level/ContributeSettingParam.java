/*
 * Request parameters for code 112002 carrying a faction id, a minimum level and a subscribe flag
 * from the caller, plus the current user's id; the zero initial values only last until the sole
 * constructor overwrites them.
 */
package net.evretro.hsj.net.param.level;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class ContributeSettingParam implements IParam {
    public int minLimitLevel = 0;
    public int needSubsribe = 0;
    public int factionId = 0;
    public int userId = 0;

    public ContributeSettingParam(int factionId, int minLimitLevel, int needSubsribe) {
        // Read in the constructor, so a null currentUser makes construction fail; the id is
        // captured once and is not refreshed later.
        this.userId = AppState2.currentUser.getId();
        this.factionId = factionId;
        this.minLimitLevel = minLimitLevel;
        this.needSubsribe = needSubsribe;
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
        return 112002;
    }
}
