/*
 * Binds four views of a TopicMembersActivity into its fields. The constructor looks up each view
 * in the given source view by id, casting three of them to their expected types, and unbind clears
 * the fields again. unbind must be called at most once per binding, because the second call finds
 * no target and throws.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class TopicMembersActivity_ViewBinding implements Unbinder {
    private TopicMembersActivity target;

    @UiThread
    public TopicMembersActivity_ViewBinding(TopicMembersActivity target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing from source, so the binding fails
        // outright rather than leaving a null field.
        target.fl_root = Utils.findRequiredView(source, R.id.fl_root, StringDecrypter.decrypt(""));
        target.rv_members = Utils.findRequiredViewAsType(source, unscrambleViewId(876757763), StringDecrypter.decrypt(""), EmptyRecyclerView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, unscrambleViewId(876757545), StringDecrypter.decrypt(""), SmartRefreshLayout.class);
        target.view_no_data = Utils.findRequiredViewAsType(source, unscrambleViewId(876757172), StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
    }

    private static int unscrambleViewId(int encrypted) {
        int[] bytes = new int[4];

        bytes[3] = (encrypted >> 24) & 0xFF;
        bytes[2] = (encrypted >> 16) & 0xFF;
        bytes[1] = (encrypted >> 8) & 0xFF;
        bytes[0] = encrypted & 0xFF;

        // As in the activity's helper, each byte is masked after the XOR, so only this key's
        // lowest byte changes the result.
        int xorKey = 0xb8631f4b;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ xorKey;
        }

        return ((bytes[3] & 0xFF) << 24) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[1] & 0xFF) << 8) |
                (bytes[0] & 0xFF);
    }

    @CallSuper
    @Override
    public void unbind() {
        TopicMembersActivity target = this.target;
        // Clearing target right after this check is what makes any later unbind call throw.
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        this.target = null;

        target.fl_root = null;
        target.rv_members = null;
        target.swipe_refresh_layout = null;
        target.view_no_data = null;
    }
}
