/*
 * Describes the request for one page of files inside a cloud-drive folder, under request code
 * 113009 with CloudGetFileListResult. Besides the request fields, it carries two client-side
 * values, the auto-load-more flag and the current folder. Both are marked with
 * NetIgnoreAnnotation, so ParamUtil.getMapParam leaves them out. They are set after construction
 * through their setters and default to false and null.
 */
package net.evretro.hsj.net.param.cloud;

import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.model.result.cloud.CloudGetFileListResult;
import net.evretro.hsj.net.NetIgnoreAnnotation;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 获取文件列表参数
 */

public class GetFileListParam implements IParam {
    /**
     * 云盘分类
     */
    private int cate;

    /**
     * 用户ID
     */
    private int userId = AppState2.currentUser.getId();

    /**
     * 文件夹ID
     */
    public int folderId;

    /**
     * 页码大小
     */
    public int pageSize;

    /**
     * 第几页
     */
    public int pageNo;

//================== 以下字段不作为请求参数 ===================

    /**
     * 是否是自动加载更多
     */
    @NetIgnoreAnnotation
    private boolean autoLoadMore;

    /**
     * 当前文件夹
     */
    @NetIgnoreAnnotation
    private CloudFolderModel folder;

    /**
     * The constructor covers only the request fields; the client-side flag and folder must be set
     * separately. The user ID initializer needs AppState2.currentUser to be non-null at
     * construction.
     */
    public GetFileListParam(int cate,int folderId, int pageNo, int pageSize) {
        this.cate = cate;
        this.folderId = folderId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 113009;
    }

    @Override
    public Class<? extends CloudGetFileListResult> clazz() {
        return CloudGetFileListResult.class;
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public CloudFolderModel getFolder() {
        return folder;
    }

    public void setFolder(CloudFolderModel folder) {
        this.folder = folder;
    }
}
