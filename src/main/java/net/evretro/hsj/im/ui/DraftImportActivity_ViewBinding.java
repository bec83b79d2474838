/*
 * Binds the top bar, the button and the name text of DraftImportActivity from a root view and
 * clears them again, in the form ButterKnife bindings use. The constructor assigns each field with
 * Utils.findRequiredViewAsType, which fails when a view is missing or has the wrong type. unbind
 * drops its target reference first, so the activity's fields are released exactly once.
 */
package net.evretro.hsj.im.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class DraftImportActivity_ViewBinding implements Unbinder {
    private DraftImportActivity target;

    @UiThread
    public DraftImportActivity_ViewBinding(DraftImportActivity target, View source) {
        this.target = target;
        // The first two ids pass through decode, while draft_name uses R.id directly.
        target.rl_top_content = Utils.findRequiredViewAsType(source, decode(1127560206), StringDecrypter.decrypt(""), TopBar.class);
        target.opt_btn = Utils.findRequiredViewAsType(source, decode(1127561858), StringDecrypter.decrypt(""), Button.class);
        target.draft_name = Utils.findRequiredViewAsType(source, R.id.draft_name, StringDecrypter.decrypt(""), TextView.class);
    }

    // Recovers an int constant whose bytes were each xor-ed with the key
    private static int decode(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // Only the low byte 0x3c of the key affects the result.
            bytes[index] ^= 0x116d2a3c;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @CallSuper
    @Override
    public void unbind() {
        DraftImportActivity target = this.target;
        // A second unbind throws, because the first one has set target to null.
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        this.target = null;

        target.rl_top_content = null;
        target.opt_btn = null;
        target.draft_name = null;
    }
}
