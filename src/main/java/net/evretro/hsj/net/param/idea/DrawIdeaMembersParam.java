/*
 * Paged member query for one idea, holding the current user's id, ideaId, page number and a
 * keyword, and answered as DrawIdeaMemberResult under code 106015.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdeaMemberResult;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class DrawIdeaMembersParam implements IParam {
    public int userId;
    public int ideaId;
    public int pageNo;
    public String keyword ;

    /**
     * keyword is stored exactly as given, including null.
     */
    public DrawIdeaMembersParam(int ideaId, int pageNo, String keyword) {
        this.userId = AppState2.currentUser.getId();
        this.ideaId = ideaId;
        this.pageNo = pageNo;
        this.keyword = keyword;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return DrawIdeaMemberResult.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 106015;
    }
}
