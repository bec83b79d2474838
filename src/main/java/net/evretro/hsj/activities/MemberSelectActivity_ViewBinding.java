/*
 * Finds the member list, search field, refresh layout and no-data view of the member selection
 * screen and assigns them to MemberSelectActivity's fields, then nulls them on unbind. Ids are
 * taken from R.id or passed through decodeViewId, and every lookup throws if its view is missing
 * or has the wrong type.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class MemberSelectActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the start of unbind relies on this.
     */
    private MemberSelectActivity target;

    @UiThread
    public MemberSelectActivity_ViewBinding(MemberSelectActivity activity, View view) {
        this.target = activity;
        activity.rv_members = Utils.findRequiredViewAsType(view, decodeViewId(1044924681), StringDecrypter.decrypt(""), EmptyRecyclerView.class);
        activity.et_search = Utils.findRequiredViewAsType(view, R.id.et_search, StringDecrypter.decrypt(""), EditText.class);
        activity.swipe_refresh_layout = Utils.findRequiredViewAsType(view, decodeViewId(1044924451), StringDecrypter.decrypt(""), SmartRefreshLayout.class);
        activity.view_no_data = Utils.findRequiredViewAsType(view, decodeViewId(1044925118), StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
    }

    // Recovers a view id whose bytes were each XOR-masked with a fixed key.
    private static int decodeViewId(int encodedId) {
        // Bytes are split least significant first, and the & 255 removes the sign extension that
        // the shift adds for negative ids.
        int[] bytes = new int[4];
        bytes[3] = (encodedId >> 24) & 255;
        bytes[2] = (encodedId >> 16) & 255;
        bytes[1] = (encodedId >> 8) & 255;
        bytes[0] = encodedId & 255;
        for (int index = 0; index < bytes.length; index++) {
            // Only the key's low byte 0x41 matters after the final & 255; for example 0x00 becomes
            // 0x41, and 0x41 becomes 0x00.
            bytes[index] = bytes[index] ^ 0x4e79e741;
        }
        return ((bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16)) | ((bytes[3] & 255) << 24);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        MemberSelectActivity memberSelectActivity = this.target;
        if (memberSelectActivity == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        // Cleared first, so a second call to unbind throws IllegalStateException at the check
        // above.
        this.target = null;
        memberSelectActivity.rv_members = null;
        memberSelectActivity.et_search = null;
        memberSelectActivity.swipe_refresh_layout = null;
        memberSelectActivity.view_no_data = null;
    }
}
