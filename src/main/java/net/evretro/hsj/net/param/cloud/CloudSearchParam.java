/*
 * Describes a keyword search in the cloud drive under request code 113003, paged by pageNo and
 * pageSize. Through ParamUtil.getMapParam the keyword is left out when null, while the int fields
 * are always sent.
 */
package net.evretro.hsj.net.param.cloud;

import net.evretro.hsj.model.result.cloud.CloudSearchResult;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 搜索参数
 */

public class CloudSearchParam implements IParam {

    /**
     * 云盘分类
     */
    private int cate;

    /**
     * 搜索来源
     */
    private int source;

    /**
     * 搜索关键词
     */
    private String keyword;

    /**
     * 用户ID
     */
    private int userId = AppState2.currentUser.getId();

    /**
     * 页码大小，默认 20
     */
    private int pageSize = 20;

    /**
     * 第几页
     */
    public int pageNo;


    /**
     * The initializer defaults pageSize to 20, but this sole constructor always overwrites it, so
     * the caller's value is used; passing 0 sends 0. The user ID needs a logged-in user at
     * construction.
     */
    public CloudSearchParam(int cate, int source, String keyword, int pageNo, int pageSize) {
        this.cate = cate;
        this.source = source;
        this.keyword = keyword;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 113003;
    }

    /**
     * Narrows the return type to CloudSearchResult, so callers get the specific result class
     * without a cast.
     */
    @Override
    public Class<? extends CloudSearchResult> clazz() {
        return CloudSearchResult.class;
    }
}
