/*
 * Fills PayManagerActivity's top bar and reset row from the inflated view and clears them again in
 * unbind, following the Butter Knife Unbinder contract. The constructor must run before the
 * activity reads those fields, and unbind may be called only once.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class PayManagerActivity_ViewBinding implements Unbinder {
    private PayManagerActivity target;

    /**
     * findRequiredViewAsType throws when the decoded id is missing from the layout or the view has
     * another class, so a layout mismatch fails here rather than as a later null dereference.
     */
    @UiThread
    public PayManagerActivity_ViewBinding(PayManagerActivity payManagerActivity, View view) {
        this.target = payManagerActivity;
        payManagerActivity.topBar = Utils.findRequiredViewAsType(view, unscrambleInt(-1996554854), StringDecrypter.decrypt(""), TopBar.class);
        payManagerActivity.rl_reset_pay_pwds = Utils.findRequiredViewAsType(view, unscrambleInt(-1996554279), StringDecrypter.decrypt(""), RelativeLayout.class);
    }

    /**
     * Uses the same byte-wise XOR as the activity's helper but with its own key, so only that
     * key's low byte, 0xF7, changes the bytes.
     */
    private static int unscrambleInt(int input) {
        int[] intArray = new int[4];
        intArray[3] = (input >> 24) & 0xFF;
        intArray[2] = (input >> 16) & 0xFF;
        intArray[1] = (input >> 8) & 0xFF;
        intArray[0] = input & 0xFF;
        int keyValue = 0x7A0D3DF7;
        for (int i = 0; i < intArray.length; i++) {
            intArray[i] ^= keyValue;
        }
        return (intArray[0] & 0xFF) | ((intArray[1] & 0xFF) << 8) | ((intArray[2] & 0xFF) << 16) | ((intArray[3] & 0xFF) << 24);
    }

    /**
     * A second call finds target already null and throws. Clearing the fields lets the activity's
     * views be collected along with the layout.
     */
    @Override
    @CallSuper
    public void unbind() {
        PayManagerActivity payManagerActivity = this.target;
        if (payManagerActivity == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        this.target = null;
        payManagerActivity.topBar = null;
        payManagerActivity.rl_reset_pay_pwds = null;
    }
}
