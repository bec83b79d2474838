/*
 * Request object that carries the current user's id together with a target value, target type,
 * limit and distinct value, and reports LotteryBean as its result class and 103006 as its code.
 */
package net.evretro.hsj.net.param.comment;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.LotteryBean;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class CatchPeopleParam implements IParam {
    public int targetType;
    public int limit;
    public int userId;
    public int targetValue;
    public int distinct;

    /**
     * Arguments come in the order targetValue, targetType, limit, distinct, not the field order.
     * userId is read from AppState2.currentUser, so a user must be set first or this throws
     * NullPointerException.
     */
    public CatchPeopleParam(int targetValue, int targetType, int limit, int distinct) {
        this.userId = AppState2.currentUser.getId();
        this.targetValue = targetValue;
        this.targetType = targetType;
        this.limit = limit;
        this.distinct = distinct;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return LotteryBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 103006;
    }
}
