/*
 * Request object holding the current user's id with a title, a tags string and a status; its
 * result class is plain ResultBase and its code is 103007.
 */
package net.evretro.hsj.net.param.comment;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class CatchPeopleResultParam implements IParam {
    public int userId;
    public String tags;
    public String title;
    public int status;

    /**
     * userId is taken from AppState2.currentUser at construction, so AppState2.currentUser must be
     * non-null here; later user changes do not update it.
     */
    public CatchPeopleResultParam(String title, String tags, int status) {
        userId = AppState2.currentUser.getId();
        this.title = title;
        this.tags = tags;
        this.status = status;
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
        return 103007;
    }
}
