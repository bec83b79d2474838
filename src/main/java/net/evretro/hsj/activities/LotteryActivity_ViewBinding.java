/*
 * Connects a LotteryActivity to the views of its inflated layout. The constructor looks up four
 * required views by id, casts each to its field type, stores it on the activity, and routes clicks
 * on the tv_catch view to the activity's onViewClicked. unbind reverses every step, clearing the
 * fields and detaching the click listener. Each binding can be unbound once: a second call finds
 * the target already null and throws.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class LotteryActivity_ViewBinding implements Unbinder {
    private LotteryActivity target;
    /**
     * Holds the clickable view separately so unbind can still detach its listener after the
     * activity's tv_catch field has been nulled.
     */
    private View catchView;

    @UiThread
    public LotteryActivity_ViewBinding(final LotteryActivity lotteryActivity, View view) {
        this.target = lotteryActivity;
        lotteryActivity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, StringDecrypter.decrypt(""), TopBar.class);
        lotteryActivity.etCount = Utils.findRequiredViewAsType(view, R.id.et_count, StringDecrypter.decrypt(""), EditText.class);
        lotteryActivity.cbFilter = Utils.findRequiredViewAsType(view, R.id.cb_filter, StringDecrypter.decrypt(""), CheckBox.class);
        View findViewById = Utils.findRequiredView(view, R.id.tv_catch, StringDecrypter.decrypt(""));
        lotteryActivity.tv_catch = Utils.castView(findViewById, R.id.tv_catch, StringDecrypter.decrypt(""), TextView.class);
        this.catchView = findViewById;
        // DebouncingOnClickListener passes to doClick only the first of clicks that arrive before
        // the previous one has been handled, so onViewClicked is not run twice by a quick double
        // tap.
        findViewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                lotteryActivity.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LotteryActivity lotteryActivity = this.target;
        if (lotteryActivity == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        } else {
            // The target is cleared before anything else, so any later unbind call takes the
            // exception branch instead of touching the views again.
            this.target = null;
            lotteryActivity.topBar = null;
            lotteryActivity.etCount = null;
            lotteryActivity.cbFilter = null;
            lotteryActivity.tv_catch = null;
            this.catchView.setOnClickListener(null);
            this.catchView = null;
        }
    }
}
