/*
 * Request parameters for computing a withdrawal amount for a wallet type and a destination type;
 * the reply is read as CalulateWithdrawAmountResult under message code 102008.
 */
package net.evretro.hsj.net.param.wallet;

import net.evretro.hsj.model.result.CalulateWithdrawAmountResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class CalculateWithdrawAmountParam implements IParam {
    private int userId;
    private int walletType;
    private int toType;
    private int applyAmount;
    /**
     * The amount argument is stored as applyAmount; all fields are private with no setters, so
     * this constructor is the only place they are set.
     */
    public CalculateWithdrawAmountParam(int walletType,int toType,int amount) {
        super();
        userId = AppState2.currentUser.getId();
        this.walletType = walletType;
        this.toType = toType;
        this.applyAmount = amount;
    }

    /**
     * 结果类
     */
    @Override
    public Class<? extends ResultBase> clazz() {
        return CalulateWithdrawAmountResult.class;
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
        return 102008;
    }
}
