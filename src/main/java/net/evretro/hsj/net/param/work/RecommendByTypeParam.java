/*
 * Describes a paged request for recommended works filtered by one type ID. The result is read back
 * as a WorksResult. The caller passes the type, page and recommendation index, and the current
 * user's ID is filled in at construction.
 */
package net.evretro.hsj.net.param.work;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 按照作品TAG查询推荐作品列表
 */
public class RecommendByTypeParam implements IParam {
    /**
     * 当前用户ID
     */
    public int userId;
    /**
     * 标签ID
     */
    public int typeId;
    /**
     * 页码
     */
    public int pageNo;
    /**
     * 页大小
     */
    public int pageSize;
    /**
     * 推荐uuid
     */
    public String pageIndex;

    /**
     * userId is read once from AppState2.currentUser and becomes -1 when no user is set, so a
     * request built before login keeps -1 even after a login; pageIndex is stored as given, null
     * included.
     */
    public RecommendByTypeParam(int typeId, int pageNo, int pageSize, String pageIndex) {
        BaseUser currentUser = AppState2.currentUser;
        this.userId = currentUser != null ? currentUser.getId() : -1;
        this.typeId = typeId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return WorksResult.class;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        // Fixed request code, different from each of the album request codes in this package.
        return 105002;
    }
}
