/*
 * Binds the two views of a WalletActivity layout, a TextView and a RecyclerView, into the activity
 * and nulls them in unbind, following the same find-then-clear pattern as the VIP binding. Both
 * ids are computed at run time by unscrambleWalletId.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target, View source) {
        this.target = target;

        // Either lookup throws if its computed id is not found under source.
        target.tv_gift_income = Utils.findRequiredViewAsType(source, unscrambleWalletId(-826754374), StringDecrypter.decrypt(""), TextView.class);
        target.rvPayType = Utils.findRequiredViewAsType(source, unscrambleWalletId(-826754565), StringDecrypter.decrypt(""), RecyclerView.class);
    }

    /**
     * Uses the same byte-wise XOR as unscrambleVipId but with its own constant; only the lowest
     * byte of that constant affects the result.
     */
    private static int unscrambleWalletId(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ 0xF6B379B1;
        }
        return (bytes[0] & 0xFF) |
               ((bytes[1] & 0xFF) << 8) |
               ((bytes[2] & 0xFF) << 16) |
               ((bytes[3] & 0xFF) << 24);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletActivity target = this.target;
        // Throws if unbind is called a second time.
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        this.target = null;

        target.tv_gift_income = null;
        target.rvPayType = null;
    }
}
