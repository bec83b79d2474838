/*
 * Connects an ErrorCover's info and retry text views by resource id and forwards debounced clicks
 * on the retry view to its onViewClick method. unbind works only once: it clears the target
 * reference, nulls both fields, then removes the retry listener through the held view.
 */
package com.kk.taurus.avplayer.cover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ErrorCover_ViewBinding implements Unbinder {
    public ErrorCover target;

    /**
     * Kept so that unbind can remove the retry listener after target.mRetry has been nulled.
     */
    public View viewRetry;

    @UiThread
    public ErrorCover_ViewBinding(final ErrorCover target, View source) {
        this.target = target;

        View view;
        target.mInfo = Utils.findRequiredViewAsType(source, 2131300182, "field 'mInfo'", TextView.class);
        // If the id is missing, the lookup throws and the binding fails. The cast then requires
        // the view to be a TextView.
        view = Utils.findRequiredView(source, 2131300333, "field 'mRetry' and method 'onViewClick'");
        target.mRetry = Utils.castView(view, 2131300333, "field 'mRetry'", TextView.class);
        viewRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ErrorCover target = this.target;
        // Clearing target before anything else makes a second unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInfo = null;
        target.mRetry = null;

        viewRetry.setOnClickListener(null);
        viewRetry = null;
    }
}
