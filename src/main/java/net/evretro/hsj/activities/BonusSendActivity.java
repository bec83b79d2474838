/*
 * Lets the user give a coin bonus to one receiver by entering an amount and an optional message.
 * onResume loads the wallet and shows the balance. Each edit of the amount field updates
 * coinAmount and turns the send button on or off. A click asks WalletDialogManager for a state.
 * State 2 opens a code dialog, and the completed code is MD5-hashed before sending. State 1 sends
 * with an empty password. sendBonus hands the request to NetPresenter, which reports back through
 * onSuccess or onFailure. On success, a BonusExtra describing the bonus is returned to the caller
 * as the activity result.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.fans.FansActions;

import app.util3.DigestUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vondear.rxtools.Oooo0;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import app.data.model.FlagBox;
import net.evretro.idea.events.PhoneChangedEvent;
import net.evretro.hsj.model.result.Wallet;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.BonusExtra;
import net.evretro.hsj.net.bean.BonusSendBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.bonus.BonusSendParam;
import net.evretro.hsj.net.param.fieldParam.BonusSendFieldParam;
import net.evretro.hsj.net.param.queryParam.BonusSendQueryParam;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赏，输入世界币
 *
 */
public class BonusSendActivity extends BaseActivity implements ResponseCallback<BonusSendBean> {
    /**
     * The receiver id is read from the starting intent. The BonusExtra is put into the result
     * intent in onSuccess.
     */
    public static final String EXTRA_RECEIVER_ID = StringDecrypter.decrypt("");
    public static final String EXTRA_BONUS_EXTRA = StringDecrypter.decrypt("");
    @BindView(net.evretro.hsj.R.id.et_shijiebi)
    EditText et_shijiebi;
    TextView tv_total;
    TextView tv_count;
    TextView tv_bonus_fill;
    @BindView(net.evretro.hsj.R.id.et_msg)
    EditText et_msg;
    TopBar topBar;

    /**
     * Holds the cached wallet, which is set in onResume and updated by the EventBus handlers. It
     * also shows and dismisses the payment dialogs.
     */
    private WalletDialogManager accountHelper;
    private NetContract.Presenter presenter;
    private int receiverId;
    /**
     * Starts as a default text loaded from resources in initData. Non-empty user input replaces it
     * in sendBonus. The same value is sent and also put into the result.
     */
    private String message = "";
    /**
     * The last amount parsed from et_shijiebi, or 0 when the field is empty. Both the wallet check
     * and the request use it.
     */
    private int coinAmount;

    // Decodes a resource id: every byte is XORed with the low byte of the mask.
    private static int unmaskInt(int obfuscated) {
        int mask = 0x9cba36d5;
        int[] bytes = new int[4];
        bytes[3] = obfuscated >> 24 & 0xff;
        bytes[2] = obfuscated >> 16 & 0xff;
        bytes[1] = obfuscated >> 8 & 0xff;
        bytes[0] = obfuscated & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= mask;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        setContentView(unmaskInt(-1428564482));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Passes this activity as the ResponseCallback, so request results arrive in onSuccess and
        // onFailure.
        presenter = new NetPresenter(this);
        accountHelper = new WalletDialogManager(this);
        // Falls back to -1 when the extra is absent. That value is sent unchanged in the request.
        receiverId = getIntent().getIntExtra(EXTRA_RECEIVER_ID, -1);
        message = getString(unmaskInt(-1429940888));
    }

    @Override
    protected void initView() {
        topBar.setTitle(getString(unmaskInt(-1429940969)));
        topBar.setNavigationClickListener(null);
        // Waits 500 ms before raising the keyboard for the amount field.
        et_shijiebi.postDelayed(new Runnable() {
            private static int unmaskInt(int obfuscated) {
                int mask = 0x1edb254a;
                int[] bytes = new int[4];
                bytes[3] = obfuscated >> 24 & 0xff;
                bytes[2] = obfuscated >> 16 & 0xff;
                bytes[1] = obfuscated >> 8 & 0xff;
                bytes[0] = obfuscated & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= mask;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                showSoftInput(et_shijiebi);
            }
        }, 500L);
    }

    @Override
    protected void bindListener() {
        // Registers here and unregisters in onDestroy, so the two @Subscribe handlers run only
        // while the activity exists.
        EventBus.getDefault().register(this);
        et_shijiebi.addTextChangedListener(new TextWatcher() {
            private static int unmaskInt(int obfuscated) {
                int mask = 0xb2378a86;
                int[] bytes = new int[4];
                bytes[3] = obfuscated >> 24 & 0xff;
                bytes[2] = obfuscated >> 16 & 0xff;
                bytes[1] = obfuscated >> 8 & 0xff;
                bytes[0] = obfuscated & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= mask;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as 0. Typing "25" sets coinAmount to 25.
                if (s.length() > 0) {
                    coinAmount = Integer.parseInt(s.toString());
                } else {
                    coinAmount = 0;
                }
                // Any positive amount, such as 25, shows "25" in tv_count and enables the send
                // button at full opacity.
                if (coinAmount > 0) {
                    tv_count.setText(String.valueOf(coinAmount));
                    tv_bonus_fill.setEnabled(true);
                    tv_bonus_fill.setAlpha( 1f);
                } else {
                    // A zero amount dims the button to 0.3 alpha, disables it and resets the count
                    // text.
                    tv_bonus_fill.setAlpha(0.3f);
                    tv_bonus_fill.setEnabled(false);
                    tv_count.setText(StringDecrypter.decrypt(""));
                }
            }
        });
        tv_bonus_fill.setOnClickListener(new View.OnClickListener() {
            private static int unmaskInt(int obfuscated) {
                int mask = 0xeb8e1728;
                int[] bytes = new int[4];
                bytes[3] = obfuscated >> 24 & 0xff;
                bytes[2] = obfuscated >> 16 & 0xff;
                bytes[1] = obfuscated >> 8 & 0xff;
                bytes[0] = obfuscated & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= mask;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View v) {
                if (Oooo0.OooO0OO(1000)) {
                    return;
                }
                // The state comes from the wallet checks for this amount. Only 2 and 1 lead
                // anywhere, and any other value does nothing on this click.
                int state = accountHelper.checkPaymentPrerequisites(coinAmount, false, 0, false);
                if (state == 2) {
                    accountHelper.showCodeInputDialog(coinAmount, new VerificationCodeView.OnCompleteListener2() {
                        private static int unmaskInt(int obfuscated) {
                            int mask = 0x2bc39cb7;
                            int[] bytes = new int[4];
                            bytes[3] = obfuscated >> 24 & 0xff;
                            bytes[2] = obfuscated >> 16 & 0xff;
                            bytes[1] = obfuscated >> 8 & 0xff;
                            bytes[0] = obfuscated & 0xff;
                            for (int i = 0; i < bytes.length; i++) {
                                bytes[i] ^= mask;
                            }
                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void onCodeComplete(String code) {
                            // Only the MD5 hash of the entered code leaves this screen, never the
                            // raw code.
                            sendBonus(DigestUtil.md5(code));
                        }

                        @Override
                        public void onCodeIncomplete() {

                        }
                    });
                } else if (state == 1) {
                    // The path that needs no code sends an empty password string.
                    sendBonus("");
                }
            }
        });
    }

    /**
     * Builds a fresh parameter object for each send. The message is taken at send time, not while
     * typing.
     */
    private void sendBonus(String psw) {
        BonusSendParam param = new BonusSendParam();
        param.setQueryParam(new BonusSendQueryParam());
        // An empty message field keeps the previous message, which at first is the default text.
        if (!TextUtils.isEmpty(et_msg.getText().toString())) {
           message = et_msg.getText().toString();
        }
        param.setFieldParam(new BonusSendFieldParam(receiverId, message, coinAmount, psw));
        presenter.queryFields(param);
    }


    /**
     * A FlagBox event marks the pay password as set on the cached wallet, and ThreadMode.MAIN runs
     * this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypwdSet(FlagBox box) {
        accountHelper.getWallet().setIsPayPwdSeted(true);
    }


    /**
     * A PhoneChangedEvent marks the phone as set on the cached wallet in the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneBind(PhoneChangedEvent helper) {
        accountHelper.getWallet().setIsPhoneSeted(true);
    }

    @Override
    public void onSuccess(IParam param, BonusSendBean result) {
        ToastHelper.show(StringDecrypter.decrypt(""));
        accountHelper.dismissDialog();
        Intent data = new Intent();
        BonusExtra bonusExtra = new BonusExtra.Builder()
                .msgType(0)
                .senderId(AppState2.currentUser.getId())
                .senderName(AppState2.currentUser.getRealName())
                .receiverId(receiverId)
                .senderAvatar(AppState2.currentUser.getAvatar())
                .bonusId(result.getData().getId())
                .msg(message)
                .count(result.getData().getCoin())
                .bonusStatus(1)
                .build();
        data.putExtra(EXTRA_BONUS_EXTRA, bonusExtra);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // Server codes 54 and 55 show a verify tip and reset the code view so the code can be
        // entered again. Other server errors show their message only if it is non-empty. Network
        // errors show a fixed error toast.
        if (!e.isNetworkError()) {
            if (54 == e.getCode() || 55 == e.getCode()) {
                accountHelper.showVerifyTip(e.getCode());
                accountHelper.resetCodeView();
            } else if (!TextUtils.isEmpty(e.getErrorMessage())) {
                ToastHelper.show(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
            }
        } else {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and cancels the presenter's requests once the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.cancelAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog opens on every resume. Both wallet callbacks close it, whether the
        // load fails or succeeds.
        showBaseLoadingDialog();
        accountHelper.fetchWallet(new FansActions.WalletCallback() {
            private static int unmaskInt(int obfuscated) {
                int mask = 0x295feebf;
                int[] bytes = new int[4];
                bytes[3] = obfuscated >> 24 & 0xff;
                bytes[2] = obfuscated >> 16 & 0xff;
                bytes[1] = obfuscated >> 8 & 0xff;
                bytes[0] = obfuscated & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= mask;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onFailure() {
                dismissBaseLoadingDialog();
            }

            @Override
            public void onWalletLoaded(Wallet wallet) {
                // Replaces the cached wallet with the freshly loaded one before the balance is
                // shown.
                accountHelper.setWallet(wallet);
                // The balance is inserted into a format string resource.
                tv_total.setText(String.format(getString(unmaskInt(-1062291050)), wallet.getBalance()));
                dismissBaseLoadingDialog();
            }
        });
    }
}
