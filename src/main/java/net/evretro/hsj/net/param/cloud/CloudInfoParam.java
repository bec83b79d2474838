/*
 * Builds the cloud-drive info request: the constructor stores the current user's id and a return
 * type, and the IParam methods give the result class, a fixed request code and a decrypted URL.
 */
package net.evretro.hsj.net.param.cloud;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.cloud.CloudDeskInfoResult;
import net.evretro.hsj.net.param.IParam;

/**
 * 描述:网盘，获取网盘信息
 */

public class CloudInfoParam implements IParam {
    private int userId;
    public int returnType;

    public CloudInfoParam(int returnType) {
        // Read once at construction, so AppState2.currentUser must already be set; a null user
        // makes this throw.
        userId = AppState2.currentUser.getId();
        this.returnType = returnType;
    }

    @Override
    public Class<? extends CloudDeskInfoResult> clazz() {
        return CloudDeskInfoResult.class;
    }

    @Override
    public int code() {
        return 113002;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }
}
