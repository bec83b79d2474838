/*
 * Request parameters for a VIP payment naming vipId and toUserId, which also carries a password
 * and buryingPoint; the reply is read as MemberPayResult under message code 102005.
 */
package net.evretro.hsj.net.param.wallet;

import net.evretro.hsj.model.result.MemberPayResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.util3.DigestUtil;

import app.AppState2;

public class PayForVIPParam implements IParam {

    private int userId;
    private int vipId;
    private int toUserId;
    private String pwd;
    private int buryingPoint;

    public PayForVIPParam(int vipId, int toUserId, String pwd, int buryingPoint) {
        super();
        // Taken from AppState2.currentUser at construction, so the payer is whoever is current at
        // that moment, while toUserId is given separately.
        userId = AppState2.currentUser.getId();
        this.vipId = vipId;
        this.toUserId = toUserId;
        // The password goes through DigestUtil.md5 here, so the caller supplies the plain value
        // and this field never holds it.
        this.pwd = DigestUtil.md5(pwd);
        this.buryingPoint = buryingPoint;
    }

    /**
     * 结果类
     */
    @Override
    public Class<? extends ResultBase> clazz() {
        return MemberPayResult.class;
    }

    /**
     * 终点URL
     */
    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    /**
     * 消息码
     */
    @Override
    public int code() {
        return 102005;
    }
}
