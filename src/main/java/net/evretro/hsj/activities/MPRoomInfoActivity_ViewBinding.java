/*
 * Binds MPRoomInfoActivity's view fields through Butterknife's Unbinder contract. The constructor
 * looks up each view in source by id, checks its type and stores it in the activity's
 * package-visible field. Some ids come from R and others from decodeViewId. unbind may run only
 * once; it then nulls every bound field so the views are no longer held.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.TopBar;

public class MPRoomInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    private MPRoomInfoActivity target;

    @UiThread
    public MPRoomInfoActivity_ViewBinding(MPRoomInfoActivity target, View source) {
        this.target = target;

        // Butterknife's findRequiredViewAsType throws if no view with the id is found or if its
        // type does not match, so a layout missing any of these ids fails right here.
        target.topBar = Utils.findRequiredViewAsType(source, decodeViewId(1979712356), StringDecrypter.decrypt(""), TopBar.class);
        target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, StringDecrypter.decrypt(""), MaskImageView.class);
        target.tv_room_name = Utils.findRequiredViewAsType(source, decodeViewId(1979712086), StringDecrypter.decrypt(""), TextView.class);
        target.tv_room_admin_name = Utils.findRequiredViewAsType(source, decodeViewId(1979712087), StringDecrypter.decrypt(""), TextView.class);
        target.iv_add_notice = Utils.findRequiredViewAsType(source, R.id.iv_add_notice, StringDecrypter.decrypt(""), ImageView.class);
        target.tv_notice = Utils.findRequiredViewAsType(source, decodeViewId(1979712038), StringDecrypter.decrypt(""), TextView.class);
        target.rv_members = Utils.findRequiredViewAsType(source, decodeViewId(1979711809), StringDecrypter.decrypt(""), RecyclerView.class);
        target.container_member_count = Utils.findRequiredViewAsType(source, R.id.container_member_count, StringDecrypter.decrypt(""), LinearLayout.class);
        target.tv_memberCount = Utils.findRequiredViewAsType(source, decodeViewId(1979712022), StringDecrypter.decrypt(""), TextView.class);
        target.room_info_more_layout = Utils.findRequiredViewAsType(source, decodeViewId(1979711807), StringDecrypter.decrypt(""), FrameLayout.class);
        target.report_room = Utils.findRequiredViewAsType(source, decodeViewId(1979715303), StringDecrypter.decrypt(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MPRoomInfoActivity target = this.target;
        if (target == null) {
            // A second unbind call ends up here, because the first one cleared target.
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        // The binding's reference is cleared before the fields, so a later call fails at the null
        // check above.
        this.target = null;

        // Each field bound in the constructor is set back to null here so the activity stops
        // pointing at its views.
        target.topBar = null;
        target.img_head = null;
        target.tv_room_name = null;
        target.tv_room_admin_name = null;
        target.iv_add_notice = null;
        target.tv_notice = null;
        target.rv_members = null;
        target.container_member_count = null;
        target.tv_memberCount = null;
        target.room_info_more_layout = null;
        target.report_room = null;
    }

    /**
     * This works like MPRoomInfoActivity.decodeInt with a different key; the 0xFF masks keep only
     * key's lowest byte in effect, and applying it twice returns the input.
     */
    private static int decodeViewId(int v) {
        int key = 0xe9654309;
        int[] bytes = new int[4];
        bytes[3] = (v >> 24) & 0xFF;
        bytes[2] = (v >> 16) & 0xFF;
        bytes[1] = (v >> 8) & 0xFF;
        bytes[0] = v & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ key;
        }
        return (bytes[3] & 0xFF) << 24 |
                (bytes[2] & 0xFF) << 16 |
                (bytes[1] & 0xFF) << 8 |
                (bytes[0] & 0xFF);
    }
}
