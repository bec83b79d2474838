/*
 * Paged idea list filtered by status and keyword for the current user, expecting DrawIdeaResult
 * under code 106008.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdeaResult;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class IdeaWaitAuditListParam implements IParam {
    public int userId;
    public int status;
    public int pageNo;
    public String keyword;

    /**
     * Argument order is status, pageNo, keyword; keyword is stored as given, and userId is read
     * from AppState2.currentUser first.
     */
    public IdeaWaitAuditListParam(int status, int pageNo, String keyword) {
        this.userId = AppState2.currentUser.getId();
        this.status = status;
        this.pageNo = pageNo;
        this.keyword = keyword;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return DrawIdeaResult.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 106008;
    }
}
