/*
 * Describes one request through its IParam methods: GroupCountBean as the result class, the
 * decoded url and request code 111006. Unlike most of its neighbours, the user id comes from the
 * caller, not from AppState2.currentUser.
 */
package net.evretro.hsj.net.param.imgroup;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.GroupCountBean;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

public class GetSeverGroupCountParam implements IParam {
    private int userId;

    public GetSeverGroupCountParam(int userId) {
        this.userId = userId;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return GroupCountBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 111006;
    }
}
