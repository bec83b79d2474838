/*
 * Fills PaypwdResetActivity's top bar, tips text and code-entry view from the inflated layout and
 * sets them back to null in unbind. Binding must finish before bindListener attaches the code
 * listener, because that listener and resetInputs dereference these fields.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.VerificationCodeView;

public class PaypwdResetActivity_ViewBinding implements Unbinder {
    private PaypwdResetActivity target;

    /**
     * Each lookup throws when its id is missing from the layout or the view found is not of the
     * requested class. The decoded description string goes into that exception's message.
     */
    @UiThread
    public PaypwdResetActivity_ViewBinding(PaypwdResetActivity paypwdResetActivity, View view) {
        this.target = paypwdResetActivity;
        paypwdResetActivity.topBar = Utils.findRequiredViewAsType(view, unscrambleInt(-609374519), StringDecrypter.decrypt(""), TopBar.class);
        paypwdResetActivity.tv_tips = Utils.findRequiredViewAsType(view, unscrambleInt(-609374431), StringDecrypter.decrypt(""), TextView.class);
        paypwdResetActivity.vc_codeView = Utils.findRequiredViewAsType(view, unscrambleInt(-609374350), StringDecrypter.decrypt(""), VerificationCodeView.class);
    }

    /**
     * Does a byte-wise XOR with the key's low byte, 0xA4. The upper key bytes are masked away when
     * the bytes are reassembled.
     */
    private static int unscrambleInt(int input) {
        int[] intArray = new int[4];
        intArray[3] = (input >> 24) & 0xFF;
        intArray[2] = (input >> 16) & 0xFF;
        intArray[1] = (input >> 8) & 0xFF;
        intArray[0] = input & 0xFF;
        int keyValue = 0xE83C93A4;
        for (int i = 0; i < intArray.length; i++) {
            intArray[i] ^= keyValue;
        }
        return (intArray[0] & 0xFF) | ((intArray[1] & 0xFF) << 8) | ((intArray[2] & 0xFF) << 16) | ((intArray[3] & 0xFF) << 24);
    }

    /**
     * A second call throws, because the first call cleared target. After this call the activity
     * must not touch these three fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        PaypwdResetActivity paypwdResetActivity = this.target;
        if (paypwdResetActivity == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        this.target = null;
        paypwdResetActivity.topBar = null;
        paypwdResetActivity.tv_tips = null;
        paypwdResetActivity.vc_codeView = null;
    }
}
