/*
 * Request naming an idea, a target user id toAdminId and an int action, sent with the current
 * user's id; the result is ResultBase under code 106013.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class UpgradeMemberParam implements IParam {
    public int userId;
    public int ideaId;
    public int toAdminId;
    public int action;

    /**
     * action and toAdminId are stored unchanged; their allowed values are not checked here.
     */
    public UpgradeMemberParam(int ideaId, int toAdminId, int action) {
        this.userId= AppState2.currentUser.getId();
        this.ideaId = ideaId;
        this.toAdminId = toAdminId;
        this.action=action;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }

    @Override
    public String url() {
        return  TextCodec.decode("");
    }

    @Override
    public int code() {
        return 106013;
    }
}
