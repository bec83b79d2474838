/*
 * Request parameters for code 111001, built from a caller's name, introduction and face url plus
 * the current user's id, with a type the caller cannot choose; clazz pairs it with plain
 * ResultBase.
 */
package net.evretro.hsj.net.param.imgroup;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.im.GroupHelper;

import app.AppState2;

public class ImGroupCreateParam implements IParam {
    /**
     * Field initializers run before the constructor body, so AppState2.currentUser must be
     * non-null when an instance is built, or this line throws NullPointerException.
     */
    public int userId = AppState2.currentUser.getId();
    public String name;
    public String introduction;
    public String faceUrl;
    public String type;

    public ImGroupCreateParam(String name, String introduction, String faceUrl) {
        this.name = name;
        this.introduction = introduction;
        this.faceUrl = faceUrl;
        // Type is not a constructor argument; every instance gets the same
        // GroupHelper.GroupLabels.label3 value.
        type = GroupHelper.GroupLabels.label3;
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
        return 111001;
    }
}
