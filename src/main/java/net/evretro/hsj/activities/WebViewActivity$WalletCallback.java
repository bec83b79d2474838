/*
 * Receives the wallet lookup result before an order is paid. With a wallet, it stores the wallet
 * in the dialog manager and checks the payment prerequisites for the pay type. State 2 asks for
 * the payment code, state 1 submits the order at once, and any other state just closes the loading
 * dialog. A failed lookup or a null wallet closes the dialog and shows a toast.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.model.result.Wallet;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.WalletDialogManager;

/**
 * 钱包回调
 */
class WebViewActivity$WalletCallback implements FansActions.WalletCallback {

    final WebViewActivity activity;
    final WalletDialogManager dialogManager;
    final int payType;
    final String orderId;

    WebViewActivity$WalletCallback(WebViewActivity activity, WalletDialogManager dialogManager, int payType,
            String orderId) {
        this.activity = activity;
        this.dialogManager = dialogManager;
        this.payType = payType;
        this.orderId = orderId;
    }

    @Override
    public void onFailure() {
        activity.dismissBaseLoadingDialog();
        ToastHelper.show(StringDecrypter.decrypt(""));
    }

    @Override
    public void onWalletLoaded(Wallet wallet) {
        if (wallet != null) {
            dialogManager.setWallet(wallet);
            int checkState = dialogManager.checkPaymentPrerequisites(payType, false, 0, false);
            if (checkState == 2) {//校验密码
                activity.dismissBaseLoadingDialog();
                // The loading dialog is closed first, so the code input is usable;
                // VerifyCodeCallback shows it again once the code is complete.
                dialogManager.showCodeInputDialog(payType, new WebViewActivity$WalletCallback$VerifyCodeCallback(this));
            } else if (checkState == 1) {//有钱包正常支付
                // Passes an empty code and a null manager, and leaves the loading dialog showing
                // while the order is submitted.
                activity.submitOrderAction(orderId, "", null);
            } else {
                activity.dismissBaseLoadingDialog();
            }
        } else {
            activity.dismissBaseLoadingDialog();
            ToastHelper.show(StringDecrypter.decrypt(""));
        }
    }
}
