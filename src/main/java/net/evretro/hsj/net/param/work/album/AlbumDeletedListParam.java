/*
 * Describes a paged query for works in the album recycle bin, narrowed by keyword and a start/end
 * range. The result is read as a PaintAlbumResult. The page size is always 20 and the user ID
 * comes from the current user.
 */
package net.evretro.hsj.net.param.work.album;

import net.evretro.hsj.album.model.PaintAlbumResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 查找画集回收站作品列表
 */
public class AlbumDeletedListParam implements IParam {
    /**
     * 关键字
     */
    public String keyword;
    /**
     * userId
     */
    public int userId = AppState2.currentUser.getId();
    public String startAt;
    public String endAt;
    /**
     * 当前页
     */
    public int pageNo;
    /**
     * 当前页数量
     */
    public int pageSize;

    /**
     * Field initializers run before this body, so userId is already taken from
     * AppState2.currentUser here; startAt and endAt are kept as the strings the caller gives, and
     * pageSize is fixed at 20 whatever the caller wants.
     */
    public AlbumDeletedListParam(String keyword, String startAt, String endAt, int pageNo) {
        this.keyword = keyword;
        this.startAt = startAt;
        this.endAt = endAt;
        this.pageNo = pageNo;
        this.pageSize = 20;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return PaintAlbumResult.class;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 107014;
    }
}
