/*
 * Request parameters for code 100006 carrying an int type from the caller and the current user's
 * id; clazz pairs it with SecurityBean, the same result class as code 100005.
 */
package net.evretro.hsj.net.param.security;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.SecurityBean;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class UnbindThirdParam implements IParam {
    public int userId = AppState2.currentUser.getId();
    /**
     * Stored exactly as passed, with no range check.
     */
    public int type;

    public UnbindThirdParam(int type) {
        this.type = type;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return SecurityBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 100006;
    }
}
