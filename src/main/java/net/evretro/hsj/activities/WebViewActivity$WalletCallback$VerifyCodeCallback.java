package net.evretro.hsj.activities;

import net.evretro.draw.utils.DigestHelper;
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
        walletCallback.activity.submitOrderAction(walletCallback.orderId, DigestHelper.digest(code),
                walletCallback.dialogManager);
    }
}
