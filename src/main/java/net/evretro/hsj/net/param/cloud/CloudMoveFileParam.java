/*
 * Describes the request that moves one cloud-drive file into a target folder and places it between
 * two neighbours, given by prevId and nextId. It reports request code 113006 and a plain
 * ResultBase result. When it is passed to ParamUtil.getMapParam, every field, including the
 * private ones, becomes an entry named after the field.
 */
package net.evretro.hsj.net.param.cloud;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 移动云盘文件
 */

public class CloudMoveFileParam implements IParam {

    /**
     * 云盘分类
     */
    private int cate;

    /**
     * 用户ID
     */
    private int userId = AppState2.currentUser.getId();

    /**
     * 目标文件夹ID
     */
    private int folderId;

    /**
     * 要移动的文件ID
     */
    private int id;
    /**
     * 移动后相邻的前一个ID
     */
    private int prevId;
    /**
     * 移动后相邻的后一个ID
     */
    private int nextId;

    /**
     * The user ID is not a constructor argument. The field initializer calls getId on
     * AppState2.currentUser directly, so a user must be logged in before construction.
     */
    public CloudMoveFileParam(int cate, int folderId, int id, int prevId, int nextId) {
        this.cate = cate;
        this.folderId = folderId;
        this.id = id;
        this.prevId = prevId;
        this.nextId = nextId;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 113006;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }
}
