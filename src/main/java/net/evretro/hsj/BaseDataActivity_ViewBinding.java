/*
 * Connects the four views of BaseDataActivity to its fields and later releases them. The
 * constructor finds each view in the source view by an ID decoded from a stored integer and checks
 * its class. unbind nulls those fields. It works only once, because it clears its target reference
 * and throws IllegalStateException if called again.
 */
package net.evretro.hsj;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class BaseDataActivity_ViewBinding implements Unbinder {
    private BaseDataActivity target;

    @UiThread
    public BaseDataActivity_ViewBinding(BaseDataActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view is absent or of another class, so the layout
        // must contain all four views with these types.
        target.topBar = Utils.findRequiredViewAsType(source, unscrambleInt(-559371316), StringDecrypter.decrypt(""), TopBar.class);
        target.smart_refresh_layout = Utils.findRequiredViewAsType(source, unscrambleInt(-559372113), StringDecrypter.decrypt(""), SmartRefreshLayout.class);
        target.view_no_data = Utils.findRequiredViewAsType(source, unscrambleInt(-559371682), StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, unscrambleInt(-559372702), StringDecrypter.decrypt(""), EmptyRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseDataActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        // The target reference is cleared before the fields, so any repeat call reaches the null
        // check above and throws.
        this.target = null;

        target.topBar = null;
        target.smart_refresh_layout = null;
        target.view_no_data = null;
        target.recyclerView = null;
    }

    // 按字节异或还原控件 ID
    private static int unscrambleInt(int hash) {
        int[] bytes = new int[4];
        bytes[3] = (hash >> 24) & 0xff;
        bytes[2] = (hash >> 16) & 0xff;
        bytes[1] = (hash >> 8) & 0xff;
        bytes[0] = hash & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // Same byte-wise scheme as the activity's layout decoder but with a different key, of
            // which only the lowest byte affects each byte.
            bytes[i] = bytes[i] ^ 0x23c7c0a1;
        }
        return (bytes[0] & 0xff) |
                ((bytes[1] & 0xff) << 8) |
                ((bytes[2] & 0xff) << 16) |
                ((bytes[3] & 0xff) << 24);
    }
}
