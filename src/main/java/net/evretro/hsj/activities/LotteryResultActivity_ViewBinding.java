/*
 * Binds LotteryResultActivity's four @BindView fields to required views in its layout. Each view
 * is found by id and cast to the field's declared type. unbind nulls them all and throws if the
 * binding was already unbound. No listeners are attached here: the top bar's click is set by the
 * activity itself in initView.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class LotteryResultActivity_ViewBinding implements Unbinder {
    private LotteryResultActivity target;

    @UiThread
    public LotteryResultActivity_ViewBinding(LotteryResultActivity activity, View view) {
        // Kept only so unbind knows which activity's fields to clear.
        this.target = activity;
        activity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, StringDecrypter.decrypt(""), TopBar.class);
        activity.tv_top = Utils.findRequiredViewAsType(view, R.id.tv_top, StringDecrypter.decrypt(""), TextView.class);
        activity.view_no_data = Utils.findRequiredViewAsType(view, R.id.view_no_data, StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, StringDecrypter.decrypt(""), EmptyRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LotteryResultActivity activity = this.target;
        if (activity == null) {
            // Reached when unbind is called a second time, because the first call set target to
            // null.
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        } else {
            // Cleared first, so the binding cannot be reused after this point.
            this.target = null;
            activity.topBar = null;
            activity.tv_top = null;
            activity.view_no_data = null;
            activity.recyclerView = null;
        }
    }
}
