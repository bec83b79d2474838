/*
 * Runs the code-entry step of a phone flow: it shows the number from the static phone field, lets
 * the user resend a code through LoginHelper.sendCode and checks the entered code through
 * LoginHelper.verifyCode. For resends the activity itself is the SmsCallback, and showLoading,
 * onSuccess and onFailure drive a 60-second resend countdown on a Handler. Verification uses its
 * own anonymous callback, which routes to the next screen according to
 * RegisterActivity.registerType. The SMSSDK handler is registered in onResume and unregistered in
 * onStop and onDestroy. Results passed back with RESULT_OK are forwarded with setResult so the
 * whole chain finishes together.
 */
package net.evretro.hsj.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import net.evretro.hsj.R;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.TopBar;

/**
 * 注册流程2
 * 用户输入验证码
 */
public class Register2Activity extends BaseActivity implements View.OnClickListener, LoginHelper.SmsCallback {

    /**
     * Static number shared across the flow; it must be non-null when initData runs, since
     * replaceAll is called on it there, and onDestroy sets it to null once the activity finishes.
     */
    public static String phone = "";
    private TopBar topBar;
    private TextView messageView;
    private CompatibalTextInputLayut codeInputLayout;
    private TextView resendButton;
    private Button registerButton;
    private ProgressDialog progressDialog;
    private EventHandler smsSession;
    /**
     * Replaced in initData by the intent extra, which is null if the extra is absent.
     */
    private String countryCode = net.evretro.hsj.StringDecrypter.decrypt("");

    /**
     * Seconds left before resend is allowed; each tick of countdownRunnable removes one.
     */
    private int countdown = 60;

    /**
     * Each tick lowers countdown and either re-enables resend with its final text, or shows the
     * remaining seconds and schedules the next tick. For example, starting from 60 the first tick
     * shows 59 and reposts itself.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown <= 0) {
                resendButton.setEnabled(true);
                resendButton.setText(net.evretro.hsj.StringDecrypter.decrypt(""));
            } else {
                resendButton.setText(countdown + net.evretro.hsj.StringDecrypter.decrypt(""));
                startCountdown();
            }
        }
    };
    /**
     * Created while the activity is being constructed, so ticks run on that thread's looper and
     * may touch views.
     */
    private Handler handler = new Handler();

    // Recovers a resource id from its byte-wise XOR-masked form.
    private static int decodeId(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xa77eece8;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_register2);
    }

    private void startCountdown() {
        // Clearing pending ticks first keeps a single tick chain; otherwise showLoading followed
        // by onSuccess would leave two chains running, and the count would drop twice per second.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(countdownRunnable, 1000);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topbar);
        messageView = (TextView) findViewById(R.id.textview_message);
        codeInputLayout = findViewById(R.id.inputLayout_yanzhengma);
        codeInputLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        resendButton = (TextView) findViewById(R.id.button_resend);
        registerButton = (Button) findViewById(R.id.button_register);
        Drawable drawable = ThemeUtils.createRoundRectShape(this);
        registerButton.setBackground(drawable);
        // The dialog is created only once and reused for both sending and verifying.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The handler is kept here so onResume, onStop and onDestroy all register and unregister
        // the same instance.
        smsSession = LoginHelper.createEventHandler(this);
        countryCode = getIntent().getStringExtra(net.evretro.hsj.StringDecrypter.decrypt(""));

        // messageView and topBar are assigned in initView, so initView has to run before this
        // method.
        messageView.setText(phone.replaceAll(net.evretro.hsj.StringDecrypter.decrypt(""), net.evretro.hsj.StringDecrypter.decrypt("")));
        // Values 1 to 5 each choose a title, and any other value leaves the TopBar title
        // unchanged.
        switch (RegisterActivity.registerType) {
            case 1:
                topBar.setTitle(net.evretro.hsj.StringDecrypter.decrypt(""));
                break;
            case 2:
                topBar.setTitle(ResourceHelper.getString(decodeId(-1745229618)));
                break;
            case 3:
                topBar.setTitle(getString(decodeId(-1745231783)));
                break;
            case 4:
                topBar.setTitle(net.evretro.hsj.StringDecrypter.decrypt(""));
                break;
            case 5:
                topBar.setTitle(net.evretro.hsj.StringDecrypter.decrypt(""));
                break;
            default:
                break;
        }

        // The countdown restarts at 60 on entry.
        countdown = 60;
        startCountdown();
    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(null);
        resendButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_resend:
                // Passing this as the callback sends the resend progress to this class's
                // showLoading, onSuccess and onFailure.
                LoginHelper.sendCode(phone, countryCode, this, this);
                break;
            case R.id.button_register:
                // Clears any earlier error before the new code is checked.
                codeInputLayout.setError("");
                String code = codeInputLayout.getEditText().getText().toString();
                verifyCode(phone, code);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SMSSDK.registerEventHandler(smsSession);
    }

    private void verifyCode(String phone, final String code) {
        // A blank or whitespace-only code stops here with an inline error and makes no request; a
        // non-blank code is sent untrimmed.
        if (code.trim().equals("")) {
            codeInputLayout.setError(getString(decodeId(-1745228746)));
            return;
        }
        // This callback posts its result handling through runOnUiThread before it touches the
        // dialog or starts activities.
        LoginHelper.verifyCode(phone, code, countryCode, new LoginHelper.SmsCallback() {

            @Override
            public void onFailure(final String errstring) {
                runOnUiThread(new Runnable() {

                    // Recovers a resource id from its byte-wise XOR-masked form.
                    private int decodeVerifyFailureId(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] ^= 0xde93ef3c;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // An empty error string falls back to a resource message; otherwise the
                        // server text is appended to a fixed prefix.
                        if (TextUtils.isEmpty(errstring)) {
                            ToastHelper.show(getString(decodeVerifyFailureId(1127038321)), ToastHelper.ToastType.ERROR);
                        } else {
                            ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt("") + errstring, ToastHelper.ToastType.ERROR);
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Intent intent = new Intent(Register2Activity.this, Register3Activity.class);
                        intent.putExtra(net.evretro.hsj.StringDecrypter.decrypt(""), countryCode);
                        intent.putExtra(net.evretro.hsj.StringDecrypter.decrypt(""), code);
                        // Types 1 and 2 open Register3Activity with request codes 100 and 101, and
                        // type 3 opens PaypwdResetActivity with 102, all waiting for a result.
                        // Types 4 and 5 open their screen and finish this one straight away.
                        if (RegisterActivity.registerType == 1) {
                            startActivityForResult(intent, 100);
                        } else if (RegisterActivity.registerType == 2) {
                            startActivityForResult(intent, 101);
                        } else if (RegisterActivity.registerType == 3) {
                            Intent intent2 = new Intent(Register2Activity.this, PaypwdResetActivity.class);
                            intent2.putExtra(net.evretro.hsj.StringDecrypter.decrypt(""), code);

                            startActivityForResult(intent2, 102);
                        } else if (RegisterActivity.registerType == 4) {
                            Intent intent3 = new Intent(Register2Activity.this, BindPhoneActivity.class);
                            intent3.putExtra(net.evretro.hsj.StringDecrypter.decrypt(""), Register2Activity.phone);
                            intent3.putExtra(net.evretro.hsj.StringDecrypter.decrypt(""), code);
                            // The static step is set before BindPhoneActivity starts.
                            BindPhoneActivity.flowStep = 2;
                            startActivity(intent3);
                            finish();
                        } else if (RegisterActivity.registerType == 5) {
                            YouthPwdActivity.launch(mActivity, 1, null, false, false);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void showLoading() {
                if (progressDialog != null) {
                    progressDialog.setMessage(net.evretro.hsj.StringDecrypter.decrypt(""));
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so RESULT_OK from any started screen is passed up and this
        // screen closes; any other result leaves the user here.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This undoes the registration made in onResume, so events are handled only while the
        // activity is in the foreground.
        SMSSDK.unregisterEventHandler(smsSession);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(smsSession);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // The phone is cleared only when the activity is really finishing, so an activity
        // recreated after a configuration change keeps the number.
        if (isFinishing()) {
            phone = null;
        }
        // Removes pending countdown ticks so the runnable does not update views after destroy.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onSuccess() {
        runOnUiThread(new Runnable() {

            // Recovers a resource id from its byte-wise XOR-masked form.
            private int decodeSendSuccessId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0xd9516593;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastHelper.show(getString(decodeSendSuccessId(-326987515)), ToastHelper.ToastType.SUCCESS);
                startCountdown();
            }
        });
    }

    @Override
    public void onFailure(final String errstring) {
        runOnUiThread(new Runnable() {

            // Recovers a resource id from its byte-wise XOR-masked form.
            private int decodeSendFailureId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0x5ef56870;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                ToastHelper.show(getString(decodeSendFailureId(258044645)) + (TextUtils.isEmpty(errstring) ? "" : errstring), ToastHelper.ToastType.ERROR);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Setting 0 and running one tick directly makes countdown -1, which takes the <= 0
                // branch and re-enables resend at once. A tick still pending from showLoading
                // takes the same branch later, because the count stays below zero.
                countdown = 0;
                countdownRunnable.run();
            }
        });
    }

    @Override
    public void showLoading() {
        // This runs as the send's loading step: resend is disabled and the countdown restarts at
        // 60 until it runs out or the send fails.
        countdown = 60;
        startCountdown();
        resendButton.setEnabled(false);
        codeInputLayout.setError("");
        if (progressDialog != null) {
            progressDialog.setMessage(getString(decodeId(-1745229199)));
            progressDialog.show();
        }
    }
}
