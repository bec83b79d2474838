/*
 * Describes a paged listing of albums under one parent folder, with the result read as a
 * PaintAlbumResult. Every value, the user ID included, comes from the caller rather than from app
 * state.
 */
package net.evretro.hsj.net.param.work.album;

import net.evretro.hsj.album.model.PaintAlbumResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

/**
 * 查找画集列表
 */
public class AlbumListParam implements IParam {
    /**
     * userId
     */
    public int userId;
    /**
     * 父文件夹 0=根文件夹
     */
    public int parentId;
    /**
     * 当前页
     */
    public int pageNo;
    /**
     * 每页数量
     */
    public int pageSize;
    /**
     * 0=作品（含文件夹），1=作品，2=图纸
     */
    public int type;

    /**
     * parentId 0 targets the root folder, and type picks works with folders (0), works only (1) or
     * drawings (2); no value is range-checked here.
     */
    public AlbumListParam(int userId, int parentId, int pageNo, int pageSize, int type) {
        this.userId = userId;
        this.parentId = parentId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.type = type;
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
        return 107001;
    }
}
