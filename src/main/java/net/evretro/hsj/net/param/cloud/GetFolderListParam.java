/*
 * Describes the request for a paged folder listing, under request code 113008 with
 * CloudGetFolderListResult. rootPageSize is sent next to pageSize as a separate page size for the
 * root level.
 */
package net.evretro.hsj.net.param.cloud;

import net.evretro.hsj.model.result.cloud.CloudGetFolderListResult;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 获取文件夹列表参数
 */

public class GetFolderListParam implements IParam {

    /**
     * 云盘分类
     */
    private int cate;

    /**
     * 用户ID
     */
    private int userId = AppState2.currentUser.getId();

    /**
     * Because this field is an int and not a boolean, getMapParam sends it as a number such as
     * "1", not as "true".
     */
    private int onlyFolder;

    /**
     * 页码大小
     */
    public int pageSize;

    /**
     * 第几页
     */
    public int pageNo;


    /**
     * 根目录页码大小
     */
    public int rootPageSize;

    /**
     * The user ID is read from AppState2.currentUser when the object is created, so a user must be
     * logged in first.
     */
    public GetFolderListParam(int cate, int onlyFolder, int pageNo, int pageSize, int rootPageSize) {
        this.cate = cate;
        this.onlyFolder = onlyFolder;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.rootPageSize = rootPageSize;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 113008;
    }

    @Override
    public Class<? extends CloudGetFolderListResult> clazz() {
        return CloudGetFolderListResult.class;
    }
}
