/*
 * Request parameters for code 111005 built from a keyword and the current user's id, paired with
 * GroupBean as the result class; the keyword is stored as given, with no trimming or null check.
 */
package net.evretro.hsj.net.param.imgroup;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.GroupBean;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class SearchGroupParam implements IParam {
    public String keyword;
    public String userId;

    public SearchGroupParam(String keyword) {
        this.keyword = keyword;
        // Kept as text, so a user id of 42 is sent in this field as "42".
        this.userId = String.valueOf(AppState2.currentUser.getId());
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return GroupBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 111005;
    }
}
