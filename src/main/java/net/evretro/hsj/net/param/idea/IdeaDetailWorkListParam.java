/*
 * Paged work list for one idea, carrying the current user's id, ideaId, orderType and page number,
 * with DrawIdeaDetailWorkListResult as its result class and 106009 as its code.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailWorkListResult;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class IdeaDetailWorkListParam implements IParam {
    public int userId;

    public int ideaId;
    public int orderType;

    public int pageNo;

    /**
     * pageNo and orderType are passed through as given; no lower bound or allowed set is checked.
     */
    public IdeaDetailWorkListParam(int ideaId, int orderType, int pageNo) {
        userId = AppState2.currentUser.getId();
        this.ideaId = ideaId;
        this.orderType = orderType;
        this.pageNo = pageNo;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return DrawIdeaDetailWorkListResult.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 106009;
    }




}
