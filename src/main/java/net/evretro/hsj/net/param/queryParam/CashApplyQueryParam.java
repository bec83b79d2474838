/*
 * Query part holding only the current user's id, captured at construction.
 */
package net.evretro.hsj.net.param.queryParam;

import net.evretro.hsj.net.param.IQueryFieldParam;

import app.AppState2;

public class CashApplyQueryParam implements IQueryFieldParam.IQueryParam {
    public int userId = AppState2.currentUser.getId();
}
