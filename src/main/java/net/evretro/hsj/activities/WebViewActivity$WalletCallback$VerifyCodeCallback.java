/*
 * Listens to the payment code input. Once the full code is entered, it shows the loading dialog
 * and submits the order with the MD5 digest of the code, passing along the wallet dialog manager.
 * Incomplete input is ignored.
 */
package net.evretro.hsj.activities;

import app.util3.DigestUtil;
import net.evretro.hsj.view.VerificationCodeView;

class WebViewActivity$WalletCallback$VerifyCodeCallback implements VerificationCodeView.OnCompleteListener2 {

    final WebViewActivity$WalletCallback walletCallback;

    WebViewActivity$WalletCallback$VerifyCodeCallback(WebViewActivity$WalletCallback walletCallback) {
        this.walletCallback = walletCallback;
    }

    @Override
    public void onCodeIncomplete() {
    }

    @Override
    public void onCodeComplete(String code) {
        walletCallback.activity.showBaseLoadingDialog();
        walletCallback.activity.submitOrderAction(walletCallback.orderId, DigestUtil.md5(code),
                walletCallback.dialogManager);
    }
}
