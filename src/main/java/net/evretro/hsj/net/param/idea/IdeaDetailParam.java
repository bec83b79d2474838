/*
 * Detail request for one idea, carrying ideaId, an int checkPublish and the current user's id, and
 * expecting DrawIdeaDetailResult under code 106007.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class IdeaDetailParam implements IParam {
    public int ideaId;

    public int checkPublish;

    public int userId;

    /**
     * checkPublish is stored unchanged, with no range enforced here; userId is read from
     * AppState2.currentUser after both arguments are set.
     */
    public IdeaDetailParam(int ideaId, int checkPublish ) {
        this.ideaId = ideaId;
        this.checkPublish=checkPublish;
        this.userId= AppState2.currentUser.getId();
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return DrawIdeaDetailResult.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 106007;
    }
}
