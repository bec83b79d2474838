/*
 * Request parameters for giving gift giftId to a target chosen by targetType and targetValue, with
 * words, a password and the from, view and type values; the reply is read as GiveGiftResult under
 * message code 102006.
 */
package net.evretro.hsj.net.param.wallet;

import net.evretro.hsj.model.result.GiveGiftResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.util3.DigestUtil;

import app.AppState2;

public class GiveGiftParam implements IParam {

    private int userId;
    public int giftId;
    private int targetType;
    private int targetValue;
    public String words;
    /**
     * Holds what DigestUtil.md5 returned for the password argument, never the text that was passed
     * in.
     */
    private String pwd;
    private int from;
    private int view;
    private int type;

    public GiveGiftParam(int giftId, int targetType, int targetValue, String words, String pwd, int from, int view, int type) {
        super();
        // userId comes from AppState2.currentUser rather than from the arguments, so a current
        // user must be set first.
        userId = AppState2.currentUser.getId();
        this.giftId = giftId;
        this.targetType = targetType;
        this.targetValue = targetValue;
        this.words = words;
        // Because the hashing happens here, callers pass the password as entered; passing a value
        // that was already hashed would hash it a second time.
        this.pwd = DigestUtil.md5(pwd);
        this.from = from;
        this.view = view;
        this.type = type;
    }

    /**
     * 结果类
     */
    @Override
    public Class<? extends ResultBase> clazz() {
        return GiveGiftResult.class;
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
        return 102006;
    }
}
