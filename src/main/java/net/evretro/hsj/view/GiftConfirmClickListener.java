/*
 * Handles the gift confirm button. It copies the typed message into the view's shared giftWords
 * field, then calls preGiveGift with the stored coin amount.
 */
package net.evretro.hsj.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class GiftConfirmClickListener implements View.OnClickListener {
    final GiveGiftView giveGiftView;
    final EditText text;
    final int worldCoin;

    GiftConfirmClickListener(GiveGiftView giveGiftView, EditText editText, int Coin) {
        this.giveGiftView = giveGiftView;
        this.text = editText;
        this.worldCoin = Coin;
    }

    @Override
    public void onClick(View view) {
        giveGiftView.giftWords = this.text.getText().toString();
        // An empty message calls preGiveGift at once. Any other message waits for loadWalletThen,
        // and the callback rereads giftWords when it completes.
        if (TextUtils.isEmpty(giveGiftView.giftWords)) {
            giveGiftView.preGiveGift(this.worldCoin, giveGiftView.giftWords);
        } else {
            giveGiftView.securityUtil.loadWalletThen(new GiftPaymentCallback(this));
        }
    }
}
