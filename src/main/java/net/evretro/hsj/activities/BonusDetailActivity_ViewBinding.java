/*
 * Finds each BonusDetailActivity view field under a root view through Butter Knife's Utils, which
 * requires each id to be present and, for typed lookups, of the given class. The constructor fills
 * every field and unbind nulls the same set. One binding object belongs to one activity, and it
 * can be unbound only once.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class BonusDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. Null afterwards marks the binding as released.
     */
    private BonusDetailActivity activity;

    @UiThread
    public BonusDetailActivity_ViewBinding(BonusDetailActivity activity, View view) {
        this.activity = activity;
        // The first three ids come straight from R. The remaining ones go through unmaskInt.
        activity.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back,
                StringDecrypter.decrypt(""),
                ImageView.class);
        activity.iv_head1 = Utils.findRequiredViewAsType(view, R.id.iv_head1,
                StringDecrypter.decrypt(""),
                ImageView.class);
        activity.iv_head2 = Utils.findRequiredViewAsType(view, R.id.iv_head2,
                StringDecrypter.decrypt(""),
                ImageView.class);
        activity.tv_name1 = Utils.findRequiredViewAsType(view, unmaskInt(-41186902),
                StringDecrypter.decrypt(""),
                TextView.class);
        activity.tv_name2 = Utils.findRequiredViewAsType(view, unmaskInt(-41186901),
                StringDecrypter.decrypt(""),
                TextView.class);
        activity.tv_msg = Utils.findRequiredViewAsType(view, unmaskInt(-41186905),
                StringDecrypter.decrypt(""),
                TextView.class);
        activity.tv_count = Utils.findRequiredViewAsType(view, unmaskInt(-41187243),
                StringDecrypter.decrypt(""),
                TextView.class);
        activity.tv_bonus_status = Utils.findRequiredViewAsType(view, unmaskInt(-41187267),
                StringDecrypter.decrypt(""),
                TextView.class);
        activity.tv_bonus_status1 = Utils.findRequiredViewAsType(view, unmaskInt(-41187262),
                StringDecrypter.decrypt(""),
                TextView.class);
        // status_parent is declared as a plain View, so it is looked up without a class check.
        activity.status_parent = Utils.findRequiredView(view, unmaskInt(-41186350),
                StringDecrypter.decrypt(""));
    }

    // Decodes a resource id: every byte is XORed with the low byte of the mask.
    private static int unmaskInt(int obfuscated) {
        int mask = 0x858f7e82;
        int[] bytes = new int[4];
        bytes[3] = obfuscated >> 24 & 0xff;
        bytes[2] = obfuscated >> 16 & 0xff;
        bytes[1] = obfuscated >> 8 & 0xff;
        bytes[0] = obfuscated & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= mask;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    @CallSuper
    public void unbind() {
        BonusDetailActivity target = activity;
        // A second unbind call finds activity already cleared and throws instead of nulling fields
        // again.
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        // Cleared before the fields are touched, so any later call hits the check above.
        activity = null;

        // Nulls every field the constructor set, so the activity no longer holds the bound views.
        target.iv_back = null;
        target.iv_head1 = null;
        target.iv_head2 = null;
        target.tv_name1 = null;
        target.tv_name2 = null;
        target.tv_msg = null;
        target.tv_count = null;
        target.tv_bonus_status = null;
        target.tv_bonus_status1 = null;
        target.status_parent = null;
    }
}
