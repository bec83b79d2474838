/*
 * Request parameters for code 111003 holding a group id from the caller and the current user's id,
 * both kept as strings and paired with plain ResultBase as the result class.
 */
package net.evretro.hsj.net.param.imgroup;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class ImGroupDelParam implements IParam {
    public String groupId;
    public String userId;

    public ImGroupDelParam(String groupId) {
        this.groupId = groupId;
        // The int id is turned into its decimal text once, here; a later change of currentUser
        // does not update this field.
        this.userId = String.valueOf(AppState2.currentUser.getId());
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
        return 111003;
    }
}
