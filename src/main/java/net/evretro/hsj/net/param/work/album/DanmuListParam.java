/*
 * Describes a paged query for the danmu of one work, with the result read as a DanmuList. Only the
 * page number and work ID have getters.
 */
package net.evretro.hsj.net.param.work.album;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.DanmuList;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class DanmuListParam implements IParam {
    /**
     * Taken from the logged-in user when the object is built, not when the request is sent.
     */
    private int userId = AppState2.currentUser.getId();
    private int type;
    private int pageNo;
    private long workId;

    public DanmuListParam(int type, int pageNo, long workId) {
        this.type = type;
        this.pageNo = pageNo;
        this.workId = workId;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return DanmuList.class;
    }

    public int getPageNo() {
        return pageNo;
    }

    public long getWorkId() {
        return workId;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 107010;
    }
}
