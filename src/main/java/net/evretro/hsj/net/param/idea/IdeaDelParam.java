/*
 * Request naming one idea by ideaId along with the current user's id, which is read from
 * AppState2.currentUser at construction; it expects plain ResultBase under code 106016.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class IdeaDelParam implements IParam {
    public int userId;
    public int ideaId;

    public IdeaDelParam(int ideaId) {
        this.userId=AppState2.currentUser.getId();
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
        return 106016;
    }
}
