/*
 * Paged idea listing by sort order and keyword for the current user, expecting DrawIdeaResult
 * under code 106006.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdeaResult;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class IdeaListParam implements IParam {
    public int userId;

    public int orderType;

    public int pageNo;
    public String keyword;

    /**
     * The third argument, key, is stored in keyword unchanged, null included; userId comes from
     * AppState2.currentUser, which must be set.
     */
    public IdeaListParam(int orderType, int pageNo,String key) {
        userId= AppState2.currentUser.getId();
        this.orderType = orderType;
        this.pageNo = pageNo;
        this.keyword=key;
    }


    @Override
    public Class<? extends ResultBase> clazz() {
        return DrawIdeaResult.class;
    }

    @Override
    public String url() {
        return  TextCodec.decode("");
    }

    @Override
    public int code() {
        return 106006;
    }

}
