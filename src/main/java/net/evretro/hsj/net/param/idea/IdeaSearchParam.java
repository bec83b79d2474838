/*
 * Keyword search over ideas with page number, status and typeId, plus the current user's id. It
 * shares DrawIdeaResult as its result class with IdeaListParam and IdeaWaitAuditListParam, under
 * its own code 106002.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdeaResult;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class IdeaSearchParam implements IParam {
    public String keyword;
    public int pageNo;
    public int status;
    public int userId;

    public int typeId;

    /**
     * typeId is an int chosen by the caller; nothing here checks it against the types that
     * IdeaTypeParam returns.
     */
    public IdeaSearchParam(String keyword, int pageNo, int status, int typeId) {
        this.userId= AppState2.currentUser.getId();
        this.keyword = keyword;
        this.pageNo = pageNo;
        this.status = status;
        this.typeId = typeId;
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
        return 106002;
    }
}
