/*
 * Request parameters for code 110002 holding a product id from the caller and the current user's
 * id; getProductId returns the same value as the public field, and clazz pairs it with plain
 * ResultBase.
 */
package net.evretro.hsj.net.param.product;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class DelProductParam implements IParam {
    public int productId;
    public int userId;

    public DelProductParam(int productId) {
        this.productId = productId;
        // Captured once at construction, so a current user must already be set.
        this.userId = AppState2.currentUser.getId();
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }

    public int getProductId() {
        return productId;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 110002;
    }
}
