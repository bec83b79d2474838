/*
 * Gates wallet payments behind a chain of checks: user level, a loaded wallet, a bound phone,
 * enough balance and a set payment password. When a check fails, it shows a dialog that leads to
 * the matching screen. The wallet comes from AppState2 when cached there; otherwise it is fetched
 * through SocialHelper and stored in both places, and then runIfPhoneBound picks which callback
 * method fires. showVerificationCodeDialog stores the code dialog and its view in fields that
 * dismissDialog, resetCodeView and the close button read later. querySecurityStatus separately
 * asks the server for the user's face status.
 */
package app.util3;

import net.evretro.draw.utils.ResourceHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meishu.sdk.R;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.activities.BindPhoneActivity;
import net.evretro.hsj.activities.RegisterActivity;
import net.evretro.hsj.activities.VerifyTipActivity;
import net.evretro.hsj.activities.WalletActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.result.Wallet;
import net.evretro.hsj.net.bean.SecurityBean;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.VerificationCodeView;

import app.AppState2;
import app.collect.SocialHelper;
import app.draft.db.ApiManager;
import app.api.WorkApi;
import app.listener2.FailableCallback;
import app.text.TextCodec;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

/**
 * 验证钱包支付
 */
public class WalletPaymentGuard {
    public final Context context;
    public Wallet wallet;
    public AlertDialog dialog;
    public VerificationCodeView codeView;


    public WalletPaymentGuard(Context context) {
        this.context = context;
    }

    /**
     * These static accessors let the anonymous listeners read or write instance state; each does
     * only a plain field access or a call-through.
     */
    public static VerificationCodeView getCodeView(WalletPaymentGuard guard) {
        return guard.codeView;
    }

    public static AlertDialog getDialog(WalletPaymentGuard guard) {
        return guard.dialog;
    }

    public static Context getContext(WalletPaymentGuard guard) {
        return guard.context;
    }

    public static Wallet storeWallet(WalletPaymentGuard guard, Wallet wallet) {
        guard.wallet = wallet;
        return wallet;
    }

    public static void proceedWithCallback(WalletPaymentGuard guard, FailableCallback callback) {
        guard.runIfPhoneBound(callback);
    }

    /**
     * A missing wallet counts as a zero balance, which is also what the code dialog displays in
     * that case.
     */
    public int getBalance() {
        return null == wallet ? 0 : wallet.getBalance();
    }

    /**
     * Users below level 1 get an informational dialog and no callback at all; a failed wallet load
     * here only shows a toast and never calls callback.onError.
     */
    public void checkWalletThenRun(FailableCallback callback) {
        //检查权限
        if (AppState2.currentUser.getLevel() < 1) {
            new CommonDialog.Builder(context)
                    .setTitle(2131821684)
                    .setMessage(2131822125)
                    .setNeutralButton(2131821604, null)
                    .build()
                    .show();
            return;
        }

        if (AppState2.wallet != null) {
            wallet = AppState2.wallet;
            runIfPhoneBound(callback);
        } else {
            // The wallet is cached in AppState2 before proceeding because runIfPhoneBound reads
            // the phone flag from AppState2.wallet, not from this instance.
            loadWallet(new SocialHelper.WalletListener() {
                @Override
                public void onLoaded(Wallet wallet) {
                    if (null != wallet) {
                        AppState2.wallet = wallet;
                        storeWallet(WalletPaymentGuard.this, wallet);
                        proceedWithCallback(WalletPaymentGuard.this, callback);
                    } else {
                        ToastHelper.show(TextCodec.decryptText(""));
                    }
                }

                @Override
                public void onError() {
                    ToastHelper.show(TextCodec.decryptText(""));
                }
            });
        }
    }

    /**
     * Precondition: AppState2.wallet must already be set, as both check methods ensure. An unbound
     * phone calls onError and then shows the bind dialog; otherwise onSuccess is posted to the UI
     * thread when the context is an Activity, or called directly on the current thread.
     */
    public final void runIfPhoneBound(FailableCallback callback) {
        if (!AppState2.wallet.isIsPhoneSeted()) {
            if (null != callback) {
                callback.onError();
            }
            showBindPhoneDialog();
        } else if (null != callback) {
            if (null != context && context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            } else callback.onSuccess();
        }
    }

    /**
     * Skips the level check, and unlike checkWalletThenRun it reports every load failure to
     * callback.onError before the toast.
     */
    public void checkWalletOrError(FailableCallback callback) {
        if (AppState2.wallet != null) {
            wallet = AppState2.wallet;
            runIfPhoneBound(callback);
        } else {
            loadWallet(new SocialHelper.WalletListener() {
                @Override
                public void onLoaded(Wallet wallet) {
                    if (null != wallet) {
                        AppState2.wallet = wallet;
                        storeWallet(WalletPaymentGuard.this, wallet);
                        proceedWithCallback(WalletPaymentGuard.this, callback);
                    } else {
                        if (null != callback) {
                            callback.onError();
                        }
                        ToastHelper.show(TextCodec.decryptText(""));
                    }
                }

                @Override
                public void onError() {
                    if (null != callback) {
                        callback.onError();
                    }

                    ToastHelper.show(TextCodec.decryptText(""));
                }
            });
        }
    }

    /**
     * Expects codeView to be set whenever dialog is, as showVerificationCodeDialog assigns both;
     * the keyboard is hidden before dismissal.
     */
    public void dismissDialog() {
        if (null != dialog) {
            codeView.hideSoftInput();
            dialog.dismiss();
        }
    }

    public void loadWallet(SocialHelper.WalletListener listener) {
        SocialHelper.fetchBalance(AppState2.currentUser.getId(), listener);
    }

    public Wallet getWallet() {
        return wallet;
    }


    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    /**
     * A login type of -1 means not logged in; any other value counts as logged in.
     */
    public boolean isLoggedIn() {
        return AppState2.currentUser.getTokeninfo().getLoginType() != -1;
    }

    /**
     * Returns 0 to stop (no wallet, low balance, a phone that must be bound, or no payment
     * password; the last three also show a dialog), 1 when the phone is unbound but binding is not
     * required, and 2 when every check passes.
     */
    public int checkPaymentPrerequisites(int amount, boolean b,
                                         int i,
                                         boolean b1) {

        if (null == wallet) {
            return 0;
        }
        // Balance is checked first: amount 100 with balance 50 shows the top-up dialog and returns
        // 0, even if no phone is bound.
        if (amount > getBalance()) {
            showInsufficientBalanceDialog();
            return 0;
        }

        // Login types 1 and 2 force b1 to true, so those users are always sent to bind a phone and
        // never get result 1.
        switch (AppState2.currentUser.getTokeninfo().getLoginType()) {
            case 1:
            case 2:
                b1 = true;
                break;
            default:
        }
        // Example: login type 0 with b1 false and no phone returns 1 without a dialog; the same
        // case with b1 true shows the bind dialog and returns 0.
        if (!wallet.isIsPhoneSeted() && !b1) {
            return 1;
        }

        if (!wallet.isIsPhoneSeted()) {
            showBindPhoneDialog();
            return 0;
        }

        // 54 selects the payment-password variant of the message and buttons in
        // showVerifyTipDialog.
        if (!wallet.isIsPayPwdSeted()) {
            showVerifyTip(54);
            return 0;
        }

        return 2;
    }

    public void resetCodeView() {
        if (null != codeView) {
            codeView.resetStatus();
        }
    }

    public void showBindPhoneDialog() {
        new CommonDialog.Builder(context)
                .setMessage(ResourceHelper.getString(2131822176))
                .setNegativeButton(2131820870, null)
                .setPositiveButton(TextCodec.decryptText(""), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // BindPhoneActivity.flowStep is static, so it is reset to 0 before each
                        // launch so that no earlier value carries over.
                        Intent intent = new Intent(getContext(WalletPaymentGuard.this), BindPhoneActivity.class);
                        intent.putExtra(TextCodec.decryptText(""), false);
                        BindPhoneActivity.flowStep = 0;
                        getContext(WalletPaymentGuard.this).startActivity(intent);
                    }
                })
                .build()
                .show();
    }

    public void showInsufficientBalanceDialog() {
        new CommonDialog.Builder(context)
                .setMessage(context.getString(2131821041))
                .setNegativeButton(2131820870, null)
                .setPositiveButton(2131823272, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(WalletPaymentGuard.this), WalletActivity.class);
                        getContext(WalletPaymentGuard.this).startActivity(intent);
                    }
                })
                .build()
                .show();
    }

    /**
     * Any type other than 54 uses the alternate message and button texts. The dialog cannot be
     * cancelled. Its positive button closes any code dialog, calls onSuccess, sets the static
     * RegisterActivity.registerType to 3 and opens VerifyTipActivity with 3 as the extra.
     */
    public void showVerifyTipDialog(int i, final FailableCallback callback) {
        new CommonDialog.Builder(context)
                .setMessage(54 == i ? 2131822492 : 2131820814)
                .setCancelable(false)
                .setPositiveButton(54 == i ? 2131822491 : 2131822490, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        if (null != callback) {
                            callback.onSuccess();
                        }

                        Intent intent = new Intent(getContext(WalletPaymentGuard.this), VerifyTipActivity.class);
                        intent.putExtra(TextCodec.decryptText(""), 3);
                        RegisterActivity.registerType = 3;
                        getContext(WalletPaymentGuard.this).startActivity(intent);
                    }
                })
                .setNegativeButton(54 == i ? 2131820870 : 2131822680, null)
                .setMessageGravity(Gravity.CENTER)
                .build()
                .show();
    }

    public void showVerifyTip(int type) {
        showVerifyTipDialog(type, null);
    }

    /**
     * Stores the new dialog and code view in fields for the other methods to use; b decides
     * whether back or outside taps can cancel the dialog. The close button hides the keyboard,
     * calls listener.onClose, then dismisses.
     */
    public void showVerificationCodeDialog(int amount, boolean b, final VerificationCodeView.VerificationCodeListener listener) {
        final View inflate = LayoutInflater.from(context).inflate(2131493188, null, false);
        dialog = new AlertDialog.Builder(context, 2131886369).setCancelable(b).setView(inflate).create();
        dialog.show();
        ((ImageView) inflate.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeView(WalletPaymentGuard.this).hideSoftInput();
                if (null != listener) {
                    listener.onClose();
                }
                getDialog(WalletPaymentGuard.this).dismiss();
            }
        });
        ((TextView) inflate.findViewById(R.id.tv_count)).setText(String.valueOf(amount));
        ((TextView) inflate.findViewById(2131300414)).setText(String.format(context.getString(2131822862), getBalance()));
        codeView = inflate.findViewById(2131300529);
        codeView.setOnCompleteListener(listener);
        // Opening the keyboard is posted so that it runs after the code view is attached to the
        // newly shown dialog window.
        codeView.post(new Runnable() {
            @Override
            public void run() {
                getCodeView(WalletPaymentGuard.this).showSoftInput();
            }
        });
    }

    /**
     * The callback runs from the API callback; a network failure reports code -1 with a decoded
     * prefix followed by the exception message.
     */
    public void querySecurityStatus(final SecurityCheckCallback callback) {
        List<String> list = new ArrayList<String>();
        list.add(TextCodec.decryptText(""));
        ApiCall<SecurityBean> call = ApiManager.getInstance().createDefaultService(WorkApi.class)
                .getSecurityInfo(AppState2.currentUser.getId(), list);
        call.enqueue(new ApiCallback<SecurityBean>() {
            @Override
            public void onFailure(ApiCall<SecurityBean> call, Throwable t) {
                if (null != callback) {
                    callback.onFailure(-1, TextCodec.decryptText("") + t.getMessage());
                }
            }

            @Override
            public void onResponse(ApiCall<SecurityBean> call,
                                   Response2<SecurityBean> response) {
                if (response.body() != null && response.body().getData() != null) {
                    SecurityBean.DataBean data = response.body().getData();
                    if (null != callback) {
                        // Only a face status of exactly 2 succeeds; any other status fails with
                        // code -1 and an empty reason, while a missing body or data fails with
                        // code 0.
                        if (data.getFaceStatus() != 2) {
                            callback.onFailure(-1, "");
                        } else {
                            callback.onSuccess();
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure(0, TextCodec.decryptText(""));
                    }
                }
            }
        });
    }

    public interface SecurityCheckCallback {
        void onSuccess();

        void onFailure(int code, String reason);
    }
}
