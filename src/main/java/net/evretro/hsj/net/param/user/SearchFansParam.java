/*
 * Request parameters for searching the fans of targetUserId by the text in content, one page at a
 * time; the reply is read as SearchMemberBean under message code 104001.
 */
package net.evretro.hsj.net.param.user;

import net.evretro.hsj.model.SearchMemberBean;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class SearchFansParam implements IParam {
    public int userId;
    public int targetUserId;
    public int pageNo;
    public String content;

    public SearchFansParam(int targetUserId, int pageNo, String content) {
        // userId comes from AppState2.currentUser while targetUserId names the user whose fans are
        // searched; nothing here stops the two from being equal.
        this.userId = AppState2.currentUser.getId();
        this.targetUserId = targetUserId;
        this.pageNo = pageNo;
        this.content = content;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return SearchMemberBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 104001;
    }
}
