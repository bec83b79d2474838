/*
 * Looks up each view of the member payment screen inside the given root view and stores it in a
 * field of the activity, and clears those fields again on unbind. Some ids come straight from
 * R.id, while the rest go through decodeViewId first. Every lookup uses ButterKnife's
 * required-view helpers, so a view that is absent or of another type makes the constructor throw.
 * The constructor must run before unbind, and unbind works only once per binding.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.LoadingView;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

public class MemberPayActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills; it becomes null once unbind has run, which is how
     * a repeated unbind is detected.
     */
    private MemberPayActivity target;

    @UiThread
    public MemberPayActivity_ViewBinding(MemberPayActivity activity, View view) {
        this.target = activity;
        // The third argument is the description ButterKnife puts in its error message when the
        // view is missing or has the wrong type, and each decoded id must match a real id in the
        // layout or the lookup throws.
        activity.topbar = Utils.findRequiredViewAsType(view, decodeViewId(341991697), StringDecrypter.decrypt(""), TopBar.class);
        activity.shijiebi_count_tv = Utils.findRequiredViewAsType(view, decodeViewId(341992325), StringDecrypter.decrypt(""), TextView.class);
        activity.loadingView1 = Utils.findRequiredViewAsType(view, R.id.loading_layout1, StringDecrypter.decrypt(""), LoadingView.class);
        activity.recyclerView = Utils.findRequiredViewAsType(view, decodeViewId(341994664), StringDecrypter.decrypt(""), EmptyRecyclerView.class);
        activity.loadingView2 = Utils.findRequiredViewAsType(view, R.id.loading_layout2, StringDecrypter.decrypt(""), LoadingView.class);
        // This lookup uses findRequiredView with no type, so the field gets a plain View rather
        // than a cast subclass.
        activity.pay_type_layout = Utils.findRequiredView(view, decodeViewId(341994908), StringDecrypter.decrypt(""));
        activity.button_pay = Utils.findRequiredViewAsType(view, R.id.button_pay, StringDecrypter.decrypt(""), TextView.class);
        activity.charge_coin = Utils.findRequiredViewAsType(view, R.id.charge_coin, StringDecrypter.decrypt(""), TextView.class);
        activity.sjb_relativeLayout = Utils.findRequiredViewAsType(view, decodeViewId(341992033), StringDecrypter.decrypt(""), RelativeLayout.class);
        activity.shijiebi_count_rb = Utils.findRequiredViewAsType(view, decodeViewId(341992326), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
        activity.alipay_relativeLayout = Utils.findRequiredViewAsType(view, R.id.alipay_relativeLayout, StringDecrypter.decrypt(""), RelativeLayout.class);
        activity.alipay_count_rb = Utils.findRequiredViewAsType(view, decodeViewId(341993420), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
        activity.webchat_relativeLayout = Utils.findRequiredViewAsType(view, decodeViewId(341993270), StringDecrypter.decrypt(""), RelativeLayout.class);
        activity.webchat_count_rb = Utils.findRequiredViewAsType(view, decodeViewId(341993264), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    }

    // Recovers a view id whose bytes were each XOR-masked with a fixed key.
    private static int decodeViewId(int encodedId) {
        // Splits the int into four bytes with the least significant at index 0; the & 255 drops
        // the sign bits that the arithmetic shift copies in for negative ids.
        int[] bytes = new int[4];
        bytes[3] = (encodedId >> 24) & 255;
        bytes[2] = (encodedId >> 16) & 255;
        bytes[1] = (encodedId >> 8) & 255;
        bytes[0] = encodedId & 255;
        for (int index = 0; index < bytes.length; index++) {
            // Only the key's low byte 0x6b survives the later & 255, so every byte is flipped by
            // the same 8-bit value; for example 0x01 becomes 0x6a, and applying the mask twice
            // gives back the input.
            bytes[index] = bytes[index] ^ 0x79cd8a6b;
        }
        // Reassembles the bytes in the order they were split, so each one returns to its original
        // bit position.
        return ((bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16)) | ((bytes[3] & 255) << 24);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        MemberPayActivity memberPayActivity = this.target;
        if (memberPayActivity == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        // Cleared before the fields so that a second unbind call sees null above and throws
        // instead of running again.
        this.target = null;
        // Dropping each view reference keeps the activity from holding on to the view tree after
        // unbinding.
        memberPayActivity.topbar = null;
        memberPayActivity.shijiebi_count_tv = null;
        memberPayActivity.loadingView1 = null;
        memberPayActivity.recyclerView = null;
        memberPayActivity.loadingView2 = null;
        memberPayActivity.pay_type_layout = null;
        memberPayActivity.button_pay = null;
        memberPayActivity.charge_coin = null;
        memberPayActivity.sjb_relativeLayout = null;
        memberPayActivity.shijiebi_count_rb = null;
        memberPayActivity.alipay_relativeLayout = null;
        memberPayActivity.alipay_count_rb = null;
        memberPayActivity.webchat_relativeLayout = null;
        memberPayActivity.webchat_count_rb = null;
    }
}
