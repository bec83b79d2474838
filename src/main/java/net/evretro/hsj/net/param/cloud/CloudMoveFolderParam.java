/*
 * Describes the request that moves a cloud-drive folder between two neighbouring folders, under
 * request code 113007 with a plain ResultBase result. Through ParamUtil.getMapParam, each int
 * field, including the user ID, is sent under its field name.
 */
package net.evretro.hsj.net.param.cloud;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 移动文件夹参数
 */

public class CloudMoveFolderParam implements IParam {
    /**
     * 云盘分类
     */
    private int cate;

    /**
     * 用户ID
     */
    private int userId = AppState2.currentUser.getId();

    /**
     * 要移动的文件夹ID
     */
    private int folderId;

    /**
     * 移动后相邻的前一个文件夹ID
     */
    private int prevFolderId;
    /**
     * 移动后相邻的后一个文件夹ID
     */
    private int nextFolderId;

    /**
     * The user ID comes from AppState2.currentUser when the object is created, so a logged-in user
     * is required before construction.
     */
    public CloudMoveFolderParam(int cate, int folderId, int prevFolderId, int nextFolderId) {
        this.cate = cate;
        this.folderId = folderId;
        this.prevFolderId = prevFolderId;
        this.nextFolderId = nextFolderId;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 113007;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }
}
