/*
 * Describes a paged listing of the works inside one album, identified by a long album ID. The
 * result is read as a PaintAlbumWorkResult.
 */
package net.evretro.hsj.net.param.work.album;

import net.evretro.hsj.album.model.PaintAlbumWorkResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

/**
 * 查找画集下的作品列表
 */
public class AlbumWorkListParam implements IParam {
    /**
     * userId
     */
    public int userId;
    /**
     * 画集ID
     */
    public long albumId;
    /**
     * 页码
     */
    public int pageNo;

    /**
     * 页数量
     */
    public int pageSize = 20;

    /**
     * The caller's pageSize always replaces the field default, so a caller who wants 20 must pass
     * 20.
     */
    public AlbumWorkListParam(int userId, long albumId, int pageNo, int pageSize) {
        this.userId = userId;
        this.albumId = albumId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return PaintAlbumWorkResult.class;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 107004;
    }
}
