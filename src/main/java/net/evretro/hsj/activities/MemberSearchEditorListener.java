package net.evretro.hsj.activities;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Hands the search field's editor action to the member picker; true tells the field it was consumed.
 */
public final class MemberSearchEditorListener implements TextView.OnEditorActionListener {

    public final MemberSelectActivity activity;

    public MemberSearchEditorListener(MemberSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.onSearchAction(v, actionId, event);
    }
}
