/*
 * Request parameters for editing the details of the circle in factionId: name, description,
 * coverUrl, range and remark. Only ResultBase comes back, under message code 101002.
 */
package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 修改圈子
 * 参数：userId, factionId, name, description, coverUrl, range, remark
 */
public class TopicUpdateParam implements IParam {
    public int userId;
    public int factionId;
    public String name;
    public String description;
    public String coverUrl;
    public int range;
    public String remark;

    /**
     * Every detail is taken as given, with no check or default, so a null string argument is
     * stored as null.
     */
    public TopicUpdateParam(int factionId, String name, String description, String coverUrl, int range, String remark) {
        // Fixed from AppState2.currentUser at construction rather than passed in by the caller.
        this.userId = AppState2.currentUser.getId();
        this.factionId = factionId;
        this.name = name;
        this.description = description;
        this.coverUrl = coverUrl;
        this.range = range;
        this.remark = remark;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 101002;
    }
}
