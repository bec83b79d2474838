package net.evretro.draw.utils;

import android.content.Context;

import net.evretro.hsj.callback.CompletionCallback;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.view.VerificationCodeView;

import app.AppState2;
import app.listener2.FailableCallback;
import app.util3.WalletPaymentGuard;

/**
 * WalletPaymentGuard's wallet checks in the form the screens call them: the callbacks only hear
 * that the checks passed (wallet loaded, phone bound), and code input reports to a plain
 * completion listener.
 */
public class WalletDialogManager extends WalletPaymentGuard {

    public interface FaceCheckCallback extends WalletPaymentGuard.SecurityCheckCallback {
    }

    public WalletDialogManager(Context context) {
        super(context);
    }

    private static FailableCallback onPassed(final CompletionCallback callback) {
        return new FailableCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onCompleted();
                }
            }

            @Override
            public void onError() {
            }
        };
    }

    public void loadWalletThen(CompletionCallback callback) {
        checkWalletOrError(onPassed(callback));
    }

    /** As loadWalletThen, after telling a level-0 user that the level is too low. */
    public void checkLevelAndLoadWallet(CompletionCallback callback) {
        checkWalletThenRun(onPassed(callback));
    }

    public void checkFaceStatus(FaceCheckCallback callback) {
        querySecurityStatus(callback);
    }

    public void fetchWallet(FansActions.WalletCallback callback) {
        FansActions.fetchWallet(AppState2.currentUser.getId(), callback);
    }

    public void showCodeInputDialog(int amount, final VerificationCodeView.OnCompleteListener2 listener) {
        showVerificationCodeDialog(amount, true, new VerificationCodeView.VerificationCodeListener() {
            @Override
            public void onCodeComplete(String code) {
                listener.onCodeComplete(code);
            }

            @Override
            public void onCodeIncomplete() {
                listener.onCodeIncomplete();
            }
        });
    }

    public void showVerifyDialog(int code, CompletionCallback callback) {
        showVerifyTipDialog(code, onPassed(callback));
    }

    /** A paid order closes the code dialog; the next check reloads the balance. */
    public void onPaySuccess() {
        dismissDialog();
        AppState2.wallet = null;
    }
}
