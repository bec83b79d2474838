/*
 * Request parameters with code 108002 that expect a plain ResultBase and carry the given bonus id.
 */
package net.evretro.hsj.net.param.bonus;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

public class BonusOpenParam implements IParam {

    /**
     * Read from AppState2.currentUser when the object is built, before the constructor body runs,
     * so a null currentUser throws here.
     */
    int userId = AppState2.currentUser.getId();
    int bonusId;

    public BonusOpenParam(int bonusId) {
        this.bonusId = bonusId;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }

    @Override
    public int code() {
        return 108002;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }
}
