package net.evretro.hsj.utils;

import android.content.Context;

import net.evretro.hsj.callback.PayCheckListener;
import net.evretro.hsj.model.result.Wallet;
import net.evretro.hsj.view.VerificationCodeView;

import app.listener2.FailableCallback;
import app.util3.WalletPaymentGuard;

/**
 * The gift panel's names for WalletPaymentGuard's wallet checks and code dialog: each member hands
 * on to the WalletPaymentGuard member that does the work.
 */
public class PayManager extends WalletPaymentGuard {

    public PayManager(Context context) {
        super(context);
    }

    public Wallet getUserInfo() {
        return getWallet();
    }

    public void updateWallet(Wallet wallet) {
        setWallet(wallet);
    }

    /** 0: stop; 1: pay without a code; 2: ask for the pay code first. */
    public int checkPayStatus(int amount, boolean b, int i, boolean b1) {
        return checkPaymentPrerequisites(amount, b, i, b1);
    }

    public void verifyPayment(int amount, VerificationCodeView.VerificationCodeListener listener) {
        showVerificationCodeDialog(amount, false, listener);
    }

    public void checkPayPassword(final PayCheckListener listener) {
        checkWalletOrError(new FailableCallback() {
            @Override
            public void onSuccess() {
                listener.onPaySuccess();
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    /** A sent payment closes the code dialog. */
    public void resetPayState() {
        dismissDialog();
    }

    /** Codes 54 (no pay password) and 55 (wrong one) lead to the pay-password page. */
    public void handleError(int code) {
        showVerifyTip(code);
    }

    /** Clears the code typed in the dialog. */
    public void hideLoading() {
        resetCodeView();
    }
}
