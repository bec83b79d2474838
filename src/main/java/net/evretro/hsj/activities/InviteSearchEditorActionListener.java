package net.evretro.hsj.activities;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Hands the invite search field's editor action to InviteGroupMemberSearchActivity.onEditorAction;
 * true tells the field it was consumed.
 */
public final class InviteSearchEditorActionListener implements TextView.OnEditorActionListener {

    public final InviteGroupMemberSearchActivity activity;

    public InviteSearchEditorActionListener(InviteGroupMemberSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.onEditorAction(v, actionId, event);
    }
}
