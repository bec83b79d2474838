/*
 * Handles the confirm button of the send dialog. It copies the edit text into fragment.inputWords.
 * Non-empty words first pass loginManager.checkPayPassword, which resumes through
 * PayCheckCallback; empty words go straight to sendGiftWithLogin.
 */
package net.evretro.hsj.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class SendConfirmClickListener implements View.OnClickListener {
    final GiveGiftViewFragment fragment;
    final EditText text;
    final int amount;

    SendConfirmClickListener(GiveGiftViewFragment fragment, EditText text, int amount) {
        this.fragment = fragment;
        this.text = text;
        this.amount = amount;
    }

    @Override
    public void onClick(View v) {
        fragment.inputWords = text.getText().toString();
        if (!TextUtils.isEmpty(fragment.inputWords)) {
            fragment.loginManager.checkPayPassword(new PayCheckCallback(this));
        } else {
            fragment.sendGiftWithLogin(amount, fragment.inputWords);
        }
    }
}
