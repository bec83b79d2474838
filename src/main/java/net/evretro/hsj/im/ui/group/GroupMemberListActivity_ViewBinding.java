/*
 * Connects the three annotated view fields of GroupMemberListActivity to views found by id in the
 * source view. Butter Knife's findRequiredViewAsType throws if a view is missing or of the wrong
 * type, so the layout must contain all three. unbind releases the references.
 */
package net.evretro.hsj.im.ui.group;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class GroupMemberListActivity_ViewBinding implements Unbinder {
    private GroupMemberListActivity target;

    @UiThread
    public GroupMemberListActivity_ViewBinding(GroupMemberListActivity target, View source) {
        this.target = target;

        target.rv_members = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_members, StringDecrypter.decrypt(""), EmptyRecyclerView.class);
        target.swipe_refresh_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, StringDecrypter.decrypt(""), SmartRefreshLayout.class);
        target.view_no_data = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_no_data, StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupMemberListActivity target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind call throws
        // IllegalStateException instead of silently running again.
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        this.target = null;

        target.rv_members = null;
        target.swipe_refresh_layout = null;
        target.view_no_data = null;
    }
}
