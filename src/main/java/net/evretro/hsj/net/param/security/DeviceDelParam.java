/*
 * Request parameters for code 100003 naming a token id and a device id from the caller, plus the
 * current user's id, which the field initializer reads before the constructor assigns the other
 * two.
 */
package net.evretro.hsj.net.param.security;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class DeviceDelParam implements IParam {
    public int userId = AppState2.currentUser.getId();
    public int tokenId;
    public String deviceId;

    public DeviceDelParam(int tokenId, String deviceId) {
        this.tokenId = tokenId;
        this.deviceId = deviceId;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 100003;
    }
}
