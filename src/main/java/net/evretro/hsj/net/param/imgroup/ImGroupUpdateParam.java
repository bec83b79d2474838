/*
 * Request parameters for code 111002 carrying a group id and new name, introduction and face url,
 * all stored exactly as passed, plus the current user's id as an int; clazz pairs it with plain
 * ResultBase.
 */
package net.evretro.hsj.net.param.imgroup;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class ImGroupUpdateParam implements IParam {
    /**
     * Read in a field initializer, before the constructor runs, so currentUser must already be set
     * when the object is created.
     */
    public int userId = AppState2.currentUser.getId();
    public String groupId;
    public String name;
    public String introduction;
    public String faceUrl;

    public ImGroupUpdateParam(String groupId, String name, String introduction, String faceUrl) {
        this.groupId = groupId;
        this.name = name;
        this.introduction = introduction;
        this.faceUrl = faceUrl;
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
        return 111002;
    }
}
