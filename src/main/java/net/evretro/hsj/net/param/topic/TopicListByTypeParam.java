/*
 * Request parameters for listing circles of one type inside a faction, paged by both pageNo and
 * pageIndex; the reply is read as WorksResult under message code 101004.
 */
package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 按类型获取圈子列表
 * 参数：userId, type, pageNo, factionId, pageIndex
 */
public class TopicListByTypeParam implements IParam {
    public int userId;
    public int type;
    public int pageNo;
    public int factionId;
    public String pageIndex;

    public TopicListByTypeParam(int type, int pageNo, int factionId, String pageIndex) {
        // Read from AppState2.currentUser when the object is built, so a current user must already
        // be set, and a later change of user does not update this value.
        this.userId = AppState2.currentUser.getId();
        this.type = type;
        this.pageNo = pageNo;
        this.factionId = factionId;
        this.pageIndex = pageIndex;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return WorksResult.class;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 101004;
    }
}
