/*
 * Request parameters for one page of a faction's members, narrowed by keyword; the reply is read
 * as TopicMemberBean under message code 101017.
 */
package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.TopicMemberBean;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 获得圈子成员
 * 参数：userId, pageNo, factionId, keyword
 */
public class TopicMembersParam implements IParam {
    public int userId;
    public int pageNo;
    public int factionId;
    public String keyword;

    public TopicMembersParam(int pageNo, int factionId, String keyword) {
        // The caller never passes the user id; it is fixed from AppState2.currentUser at
        // construction.
        this.userId = AppState2.currentUser.getId();
        this.pageNo = pageNo;
        this.factionId = factionId;
        this.keyword = keyword;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return TopicMemberBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 101017;
    }
}
