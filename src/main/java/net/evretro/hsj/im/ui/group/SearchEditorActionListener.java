/*
 * Forwards keyboard editor actions from the search field to SearchImGroupActivity.onSearchAction;
 * the activity decides which action ids count, and its boolean result tells the TextView whether
 * the action was consumed.
 */
package net.evretro.hsj.im.ui.group;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchImGroupActivity activity;

    public SearchEditorActionListener(SearchImGroupActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return this.activity.onSearchAction(textView, i, keyEvent);
    }
}
