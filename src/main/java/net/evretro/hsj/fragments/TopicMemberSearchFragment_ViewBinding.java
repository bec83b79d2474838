/*
 * ButterKnife binder for the search fragment. Its constructor looks up each required view by ID in
 * the inflated layout and assigns it to the fragment's public fields. unbind later sets those
 * fields and its own target reference to null. Calling unbind a second time throws
 * IllegalStateException, because the target is already null.
 */
package net.evretro.hsj.fragments;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

import app.text.TextCodec;

public class TopicMemberSearchFragment_ViewBinding implements Unbinder {
    public TopicMemberSearchFragment target;

    @UiThread
    public TopicMemberSearchFragment_ViewBinding(TopicMemberSearchFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing from the layout or the view has a
        // different type, so a layout mismatch fails at bind time.
        target.rv_members = Utils.findRequiredViewAsType(source, R.id.rv_members, TextCodec.decryptText(""), EmptyRecyclerView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, TextCodec.decryptText(""), SmartRefreshLayout.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, TextCodec.decryptText(""), ImageView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, TextCodec.decryptText(""), EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicMemberSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException(TextCodec.decryptText(""));
        // The target is cleared before the fields, so a repeated unbind hits the null check above.
        this.target = null;

        target.rv_members = null;
        target.swipe_refresh_layout = null;
        target.img_back = null;
        target.et_search = null;
    }
}
