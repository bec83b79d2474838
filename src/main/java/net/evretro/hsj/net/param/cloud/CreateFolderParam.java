/*
 * Builds the cloud-drive create-folder request: the constructor stores the current user's id with
 * the given category and folder name, and the IParam methods give the result class, a fixed
 * request code and a decrypted URL.
 */
package net.evretro.hsj.net.param.cloud;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.cloud.CreateFolderResult;
import net.evretro.hsj.net.param.IParam;

/**
 * 描述:网盘，创建文件夹
 */

public class CreateFolderParam implements IParam {
    private int userId;
    public int cate;
    public String name;

    public CreateFolderParam(int cate, String name) {
        // Taken once here; later changes to AppState2.currentUser do not update this request, and
        // a null user makes the constructor throw.
        userId = AppState2.currentUser.getId();
        this.cate = cate;
        this.name = name;
    }

    @Override
    public Class<? extends CreateFolderResult> clazz() {
        return CreateFolderResult.class;
    }

    @Override
    public int code() {
        return 113001;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }
}
