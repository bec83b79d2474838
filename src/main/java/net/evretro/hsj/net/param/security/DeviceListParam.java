/*
 * Request parameters for code 100002 whose only payload is the current user's id, captured at
 * construction; clazz pairs it with DevicesBean.
 */
package net.evretro.hsj.net.param.security;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.DevicesBean;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class DeviceListParam implements IParam {
    public int userId = AppState2.currentUser.getId();

    @Override
    public Class<? extends ResultBase> clazz() {
        return DevicesBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 100002;
    }
}
