/*
 * Drives a phone binding or phone change screen verified by SMS code, and the static flowStep
 * chooses the mode. Steps 0 and 4 bind a new number directly, step 1 verifies the current number,
 * and step 2 verifies the replacement number. The user picks a zone, requests a code through
 * LoginHelper and submits it; on success, submitVerification either moves from step 1 to step 2 on
 * the same screen or sends a DeviceBindParam through the NetPresenter. The server reply reaches
 * onSuccess(IParam, ResultBase), which updates AppState2 and stored data, posts a
 * PhoneChangedEvent and finishes. A countdown driven by a Handler, restarted by the SMS callbacks,
 * controls when the resend button is enabled.
 */
package net.evretro.hsj.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.PhoneChangedEvent;
import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.DraftDao;
import net.evretro.hsj.model.ZoneBean;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.Wallet;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.IQueryFieldParam;
import net.evretro.hsj.net.param.fieldParam.DeviceBindFieldParam;
import net.evretro.hsj.net.param.queryParam.DeviceBindQueryParam;
import net.evretro.hsj.net.param.security.DeviceBindParam;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.ZoneView;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity
        extends BaseActivity
        implements View.OnClickListener, LoginHelper.SmsCallback, ResponseCallback<ResultBase> {
    /**
     * Intent key for a boolean; when true, a successful bind calls setResult(RESULT_OK) before
     * finishing.
     */
    public static final String EXTRA_RETURN_RESULT = StringDecrypter.decrypt("");

    /**
     * Intent key for a boolean; when true, a successful bind opens PaypwdResetActivity and passes
     * it the new verification code.
     */
    public static final String EXTRA_NEXT_PAYPWD = StringDecrypter.decrypt("");

    /**
     * Static, so its value is shared by every instance and outlives this activity; initData,
     * updateHint and the verification callback all branch on it, and in this class only the step 1
     * success path changes it, to 2.
     */
    public static int flowStep = 0;

    /**
     * Seconds left before resend is allowed; showLoading sets it to 60, each tick subtracts one,
     * and setting it to 0 before a tick ends the wait at once.
     */
    private int COUNTDOWN = 60;
    /**
     * The verified current number and code, stored in step 1 or read from the intent in step 2,
     * and sent together with the new pair in the step 2 bind request.
     */
    private String oldPhone, oldCode;
    private String newPhone, newCode;
    private NetContract.Presenter presenter;
    @BindView (R.id.topBar)
    TopBar topBar;
    @BindView (R.id.inputLayout_phone)
    CompatibalTextInputLayut inputLayout_phone;
    @BindView (R.id.inputLayout_yanzhengma)
    CompatibalTextInputLayut inputLayout_yanzhengma;
    @BindView (R.id.button_resend)
    TextView button_resend;
    @BindView (R.id.button_next)
    Button button_next;
    @BindView (R.id.zone_view)
    ZoneView zoneView;
    @BindView (R.id.tv_not_bind)
    TextView tv_not_bind;
    private ProgressDialog progressDialog;
    private Handler handler = new Handler();
    private boolean returnWithResult = false;
    private boolean openPaypwdReset;
    /**
     * One countdown tick: while time remains it shows the seconds and reschedules itself through
     * startCountdown; at zero or below it re-enables resend and stops rescheduling. Example: after
     * showLoading sets 60, the first tick shows 59 and the sixtieth tick reaches 0.
     */
    private Runnable countdownRunnable = new Runnable() {
        /**
         * Decodes a masked resource id.
         */
        private int unmaskCountdownId(int i) {
            // Splits the value into four bytes, XORs each with the constant and keeps only its low
            // 8 bits, so every byte is flipped by the constant's lowest byte; the result is passed
            // to getString.
            int[] key = new int[4];
            key[3] = (i >> 24) & 0xFF;
            key[2] = (i >> 16) & 0xFF;
            key[1] = (i >> 8) & 0xFF;
            key[0] = i & 0xFF;
            for (int i2 = 0; i2 < key.length; i2++) {
                key[i2] ^= 0x998f4443;
            }
            return (key[0] & 0xFF) | ((key[1] & 0xFF) << 8) | ((key[2] & 0xFF) << 16) | ((key[3] & 0xFF) << 24);
        }

        @Override
        public void run() {
            // The subtraction comes before the check, so a call made with COUNTDOWN at 0, as
            // showErrorOnUi does, lands at -1 and still takes the enable branch.
            COUNTDOWN--;
            if (COUNTDOWN <= 0) {
                button_resend.setEnabled(true);
                button_resend.setText(getString(unmaskCountdownId(1012023767)));
            } else {
                button_resend.setText(StringDecrypter.decrypt("") + COUNTDOWN + StringDecrypter.decrypt(""));
                // Reschedules one second later; startCountdown removes pending callbacks first, so
                // at most one tick is queued.
                startCountdown();
            }
        }
    };
    /**
     * Created in initData from LoginHelper; registered with SMSSDK in onResume and unregistered in
     * onStop and onDestroy.
     */
    private EventHandler smsEventListener;

    /**
     * Decodes a masked resource id.
     */
    private static int unmaskInt(int i) {
        // Same byte-wise XOR as the countdown helper, with this constant; its results feed the
        // layout, dialog texts, toasts and hints.
        int[] key = new int[4];
        key[3] = (i >> 24) & 0xFF;
        key[2] = (i >> 16) & 0xFF;
        key[1] = (i >> 8) & 0xFF;
        key[0] = i & 0xFF;
        for (int i2 = 0; i2 < key.length; i2++) {
            key[i2] ^= 0x4a4a9686;
        }
        return (key[0] & 0xFF) | ((key[1] & 0xFF) << 8) | ((key[2] & 0xFF) << 16) | ((key[3] & 0xFF) << 24);
    }

    /**
     * 注册验证码是否有效
     */
    private void submitVerification(String phone, String code) {
        // Checks the code for the selected zone; the anonymous callback dismisses the progress
        // dialog on both success and failure.
        LoginHelper.verifyCode(phone, code, zoneView.getZoneCode(), new LoginHelper.SmsCallback() {
            /**
             * Decodes a masked resource id.
             */
            private int unmaskVerifyId(int i) {
                int[] key = new int[4];
                key[3] = (i >> 24) & 0xFF;
                key[2] = (i >> 16) & 0xFF;
                key[1] = (i >> 8) & 0xFF;
                key[0] = i & 0xFF;
                for (int i2 = 0; i2 < key.length; i2++) {
                    key[i2] ^= 0x21380e9;
                }
                return (key[0] & 0xFF) | ((key[1] & 0xFF) << 8) | ((key[2] & 0xFF) << 16) | ((key[3] & 0xFF) << 24);
            }

            @Override
            public void onFailure(String msg) {
                progressDialog.dismiss();
                ToastHelper.show(BindPhoneActivity.this.getString(unmaskVerifyId(-1762072412)), ToastHelper.ToastType.ERROR);
            }

            @Override
            public void showLoading() {
                progressDialog.setTitle(getString(unmaskVerifyId(-1762070590)));
            }

            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                // The branch follows flowStep at the moment the check succeeds.
                switch (flowStep) {
                    case 0:
                    case 4:
                        newPhone = phone;
                        newCode = code;
                        // Direct bind: the old phone and code are sent as empty strings because no
                        // current number was verified.
                        DeviceBindParam param = new DeviceBindParam();
                        param.setQueryParam(new DeviceBindQueryParam());
                        param.setFieldParam(new DeviceBindFieldParam("", "", newPhone, newCode, zoneView.getZoneCode()));
                        presenter.queryFields(param);
                        break;
                    case 1:
                        updateHint();
                        // Step 1 only verifies the current number: it stores the pair, moves to
                        // step 2 and clears both fields so the same screen then collects the new
                        // number.
                        oldPhone = phone;
                        oldCode = code;
                        flowStep = 2;
                        // Zeroing the counter makes a pending tick, if any, re-enable resend on
                        // its next run, so a code for the new number can be requested without
                        // waiting.
                        COUNTDOWN = 0;
                        inputLayout_phone.setHint(StringDecrypter.decrypt(""));
                        inputLayout_phone.setText("");
                        inputLayout_yanzhengma.setText("");
                        inputLayout_phone.requestFocus();
                        break;
                    case 2:
                        newPhone = phone;
                        newCode = code;
                        // Step 2 sends the verified old pair and the new pair in one bind request.
                        param = new DeviceBindParam();
                        param.setQueryParam(new DeviceBindQueryParam());
                        param.setFieldParam(new DeviceBindFieldParam(oldPhone, oldCode, newPhone, newCode, zoneView.getZoneCode()));
                        presenter.queryFields(param);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * On the UI thread, shows the error text with msg appended when it is not empty, closes the
     * dialog and ends the countdown.
     */
    private void showErrorOnUi(final String msg) {
        runOnUiThread(new Runnable() {
            /**
             * Decodes a masked resource id.
             */
            private int unmaskErrorId(int i) {
                int[] key = new int[4];
                key[3] = (i >> 24) & 0xFF;
                key[2] = (i >> 16) & 0xFF;
                key[1] = (i >> 8) & 0xFF;
                key[0] = i & 0xFF;
                for (int i2 = 0; i2 < key.length; i2++) {
                    key[i2] ^= 0xc1e811ed;
                }
                return (key[0] & 0xFF) | ((key[1] & 0xFF) << 8) | ((key[2] & 0xFF) << 16) | ((key[3] & 0xFF) << 24);
            }

            @Override
            public void run() {
                ToastHelper.show(BindPhoneActivity.this.getString(unmaskErrorId(-1828917384)) + (TextUtils.isEmpty(msg) ? "" : msg), ToastHelper.ToastType.ERROR);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Setting 0 and then running the tick directly drops the count to -1 and enables
                // resend at once, not a second later.
                COUNTDOWN = 0;
                countdownRunnable.run();
            }
        });
    }

    /**
     * On the UI thread, closes the dialog, reports that the code was sent and reschedules the
     * countdown from its current value.
     */
    private void showSendSuccess() {
        runOnUiThread(new Runnable() {
            /**
             * Decodes a masked resource id.
             */
            private int unmaskSentId(int i) {
                int[] key = new int[4];
                key[3] = (i >> 24) & 0xFF;
                key[2] = (i >> 16) & 0xFF;
                key[1] = (i >> 8) & 0xFF;
                key[0] = i & 0xFF;
                for (int i2 = 0; i2 < key.length; i2++) {
                    key[i2] ^= 0x19280661;
                }
                return (key[0] & 0xFF) | ((key[1] & 0xFF) << 8) | ((key[2] & 0xFF) << 16) | ((key[3] & 0xFF) << 24);
            }

            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastHelper.show(BindPhoneActivity.this.getString(unmaskSentId(510682103)), ToastHelper.ToastType.SUCCESS);
                startCountdown();
            }
        });
    }

    private void startCountdown() {
        // Removes every pending callback and message on this handler, so repeated calls never
        // stack ticks.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Picks the phone field hint from flowStep; any other step value leaves the hint unchanged.
     */
    private void updateHint() {
        switch (flowStep) {
            case 0:
            case 4:
                inputLayout_phone.setHint(StringDecrypter.decrypt(""));
                break;
            case 1:
                inputLayout_phone.setHint(StringDecrypter.decrypt(""));
                break;
            case 2:
                inputLayout_phone.setHint(StringDecrypter.decrypt(""));
                break;
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(unmaskInt(-108362065));
    }

    /**
     * In step 4, leaving first shows a confirmation dialog, and only its second button goes on to
     * navigateToMain; the first button has no listener. Any other step just finishes.
     */
    private void exitFlow() {
        if (flowStep == 4) {
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setMessage(unmaskInt(-107511062));
            builder.setFirstButton(unmaskInt(-107510737), null);
            builder.setSecondButton(unmaskInt(-107510738), new View.OnClickListener() {
                /**
                 * Decodes a masked resource id.
                 */
                private int unmaskDialogId(int i) {
                    int[] key = new int[4];
                    key[3] = (i >> 24) & 0xFF;
                    key[2] = (i >> 16) & 0xFF;
                    key[1] = (i >> 8) & 0xFF;
                    key[0] = i & 0xFF;
                    for (int i2 = 0; i2 < key.length; i2++) {
                        key[i2] ^= 0x19f3b9f7;
                    }
                    return (key[0] & 0xFF) | ((key[1] & 0xFF) << 8) | ((key[2] & 0xFF) << 16) | ((key[3] & 0xFF) << 24);
                }

                @Override
                public void onClick(View v) {
                    navigateToMain();
                }
            });
            builder.create().show();
        } else {
            finish();
        }
    }

    private void navigateToMain() {
        // && binds tighter than ||, so a size of 1 or less is enough to launch MainActivity.
        // Example: two tracked entries with a first that is not MainActivity also launch it with
        // FLAG_ACTIVITY_CLEAR_TOP; a first entry that is MainActivity, or three or more entries,
        // only finish this activity.
        int size = ActivityTracker2.getInstance().activities.size();
        if (size <= 1 || size == 2 && !(ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onFailure(final IParam param,final ApiException apiException) {
        // Shows a fixed error text, adding the exception message after a separator when that
        // message is not empty.
        ToastHelper.show(ResourceHelper.getString(unmaskInt(-107511285)) + (TextUtils.isEmpty(apiException.getMessage()) ? ""
                : (StringDecrypter.decrypt("") + apiException.getMessage())),
                ToastHelper.ToastType.ERROR);
    }

    @Override
    public void onSuccess(final IParam param,ResultBase result) {
        // Only replies whose param code is 100001 are handled; any other code is ignored here.
        if (100001 == param.code()) {
            ToastHelper.showToastRes(unmaskInt(-107511287), ToastHelper.ToastType.SUCCESS);
            DeviceBindFieldParam fieldParam = null;
            // The bind data is either the param itself or the field part of a DeviceBindParam; if
            // neither yields a DeviceBindFieldParam, only the toast appears and the activity stays
            // open.
            if (param instanceof DeviceBindFieldParam) {
                fieldParam = (DeviceBindFieldParam) param;
            } else if (param instanceof DeviceBindParam) {
                IQueryFieldParam.IFieldParam fieldParam1 = ((DeviceBindParam) param).getFieldParam();
                if (fieldParam1 instanceof DeviceBindFieldParam) {
                    fieldParam = (DeviceBindFieldParam) fieldParam1;
                }
            }
            if (fieldParam != null) {
                String newPhone = fieldParam.getNewPhone(),
                        newZone = fieldParam.getNewZone(),
                        newCode = fieldParam.getNewCode();
                AppState2.currentUser.setPhone(newPhone);
                AppState2.currentUser.setZone(newZone);
                // The wallet may be null here, so one is created before its phone flag is set.
                if (AppState2.wallet == null) {
                    AppState2.wallet = new Wallet();
                }
                AppState2.wallet.setIsPhoneSeted(true);

                // Saved after the in-memory user has been updated, so the stored copy carries the
                // new phone and zone.
                DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
                
                EventBus.getDefault().post(new PhoneChangedEvent(newPhone));
                // The reset screen is started and the result is set before finish, so both take
                // effect as this activity closes.
                if (openPaypwdReset) {
                    Intent intent = new Intent(this, PaypwdResetActivity.class);
                    intent.putExtra(StringDecrypter.decrypt(""), newCode);
                    startActivity(intent);
                }
                if(returnWithResult) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        showErrorOnUi(msg);
    }

    @Override
    public void onSuccess() {
        showSendSuccess();
    }

    /**
     * Called when a send starts: restarts the 60-second wait, disables resend and shows the dialog
     * if initView has created it.
     */
    @Override
    public void showLoading() {
        COUNTDOWN = 60;
        button_resend.setEnabled(false);
        startCountdown();
        if (progressDialog != null) {
            progressDialog.setMessage(getString(unmaskInt(-107510753)));
            progressDialog.show();
        }
    }

    @Override
    protected void bindListener() {
        zoneView.setOnClickListener(this);
        button_resend.setOnClickListener(this);
        tv_not_bind.setOnClickListener(this);
        button_next.setOnClickListener(this);
        topBar.setNavigationClickListener(new View.OnClickListener() {
            /**
             * Decodes a masked resource id.
             */
            private int unmaskNavId(int i) {
                int[] key = new int[4];
                key[3] = (i >> 24) & 0xFF;
                key[2] = (i >> 16) & 0xFF;
                key[1] = (i >> 8) & 0xFF;
                key[0] = i & 0xFF;
                for (int i2 = 0; i2 < key.length; i2++) {
                    key[i2] ^= 0x3819dbd2;
                }
                return (key[0] & 0xFF) | ((key[1] & 0xFF) << 8) | ((key[2] & 0xFF) << 16) | ((key[3] & 0xFF) << 24);
            }

            @Override
            public void onClick(View v) {
                exitFlow();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            returnWithResult = getIntent().getBooleanExtra(EXTRA_RETURN_RESULT, false);
        }
        smsEventListener = LoginHelper.createEventHandler(this);
        presenter = new NetPresenter(this);

        switch (flowStep) {
            case 0:
            case 4:
                topBar.setTitle(StringDecrypter.decrypt(""));
                if (flowStep == 4) {
                    button_next.setText(ResourceHelper.getString(unmaskInt(-107510222)));
                    topBar.setNavigationIcon(null);
                    tv_not_bind.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                topBar.setTitle(StringDecrypter.decrypt(""));
                break;
            case 2:
                topBar.setTitle(StringDecrypter.decrypt(""));
                break;
        }
        if (flowStep == 2) {
            // In step 2 the old phone and code verified earlier come from the intent.
            oldPhone = getIntent().getStringExtra(StringDecrypter.decrypt(""));
            oldCode = getIntent().getStringExtra(StringDecrypter.decrypt(""));
        }
        openPaypwdReset = getIntent().getBooleanExtra(EXTRA_NEXT_PAYPWD, false);
    }

    @Override
    protected void initView() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        updateHint();
        // Widths are set in ems, 11 for the phone field and 4 for the code field; the input types
        // bring up phone and digit keyboards.
        inputLayout_phone.setEms(11);
        inputLayout_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        inputLayout_yanzhengma.setEms(4);
        inputLayout_yanzhengma.setHint(getString(unmaskInt(-107511638)));
        inputLayout_yanzhengma.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the zone picker started from onClick; a ZoneBean in the result, if
        // present, replaces the selected zone.
        if (resultCode == RESULT_OK && requestCode == 0) {
            ZoneBean bean = data.getParcelableExtra(StringDecrypter.decrypt(""));
            if (bean != null) {
                zoneView.setZone(bean);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit logic as the navigation icon, so step 4 still asks for
        // confirmation.
        exitFlow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_next) {
            String getPhoneText = inputLayout_phone.getEditText().getText().toString();
            // Next and resend both check the number against the zone code first, marking the phone
            // field and stopping on a mismatch, and clearing the error otherwise.
            if (!DeviceUtils.isMatch(zoneView.getZoneCode(), getPhoneText)) {
                inputLayout_phone.setError(StringDecrypter.decrypt(""));
                return;
            }
            inputLayout_phone.setError("");
            submitVerification(getPhoneText, inputLayout_yanzhengma.getEditText().getText().toString());
        } else if (id == R.id.button_resend) {
            String getPhoneText = inputLayout_phone.getEditText().getText().toString();
            if (!DeviceUtils.isMatch(zoneView.getZoneCode(), getPhoneText)) {
                inputLayout_phone.setError(StringDecrypter.decrypt(""));
                return;
            }
            inputLayout_phone.setError("");
            // This activity is passed as both trailing arguments; its SmsCallback methods,
            // showLoading, onSuccess and onFailure, handle the send.
            LoginHelper.sendCode(getPhoneText, zoneView.getZoneCode(), this, this);

            // Moves focus to the code field so the code can be typed next.
            if (!inputLayout_yanzhengma.getEditText().hasFocus()) {
                inputLayout_yanzhengma.getEditText().requestFocus();
            }
        } else if (id == R.id.tv_not_bind) {
            exitFlow();
        } else if (id == R.id.zone_view) {
            startActivityForResult(new Intent(this, ZoneActivity.class), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests and pending ticks so no callback touches the views after
        // destruction.
        presenter.cancelAll();
        handler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(smsEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered on each stop, so SMSSDK events are received
        // only between those calls.
        SMSSDK.registerEventHandler(smsEventListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventListener);
    }


}
