/*
 * Gates the app behind the youth-mode password until the correct code is entered. The submit
 * button is enabled only while the VerificationCodeView reports a complete code. Submitting sends
 * the MD5 of the code to FansActions.checkProfile with type 16, with isSubmitting blocking
 * overlapping requests. A positive check restarts AppUsageTracker usage and finishes the screen,
 * while a negative check shows a message and clears the input. Both back and the top bar's
 * navigation button need two presses within 2000 ms to exit the whole app, and
 * shouldCheckFangchenmi returns false for this screen.
 */
package net.evretro.hsj.activities;

import app.util3.DigestUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Stack;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.ResultCallback;
import net.evretro.hsj.fans.FansActions;
import net.evretro.database.managers.ActivityTracker2;
import net.evretro.database.managers.AppUsageTracker;
import net.evretro.hsj.model.CheckEqualsProfileRet;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.VerificationCodeView;

/**
 * 未成年人模式，密码界面
 */
public class FangchenmiHintActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Time in ms of the last press that showed the exit warning. It starts at zero, so the first
     * press always warns because currentTimeMillis minus 0 exceeds 2000.
     */
    private long lastBackPressTime;

    private Button submitButton;
    private VerificationCodeView codeView;
    private View pwdRow;
    private View forgotPwdView;
    private TextView firstHint;
    private TextView secondHint;
    /**
     * True while a checkProfile request is in flight. It is set in submitCode and cleared in both
     * onError and onSuccess.
     */
    private boolean isSubmitting;

    /**
     * 还原被混淆的资源 id
     */
    private static int decodeRes(int value) {
        // Splits value into four bytes with the lowest byte in bytes[0], XORs each byte with the
        // key, and reassembles them in the same positions. Only the key's low byte 0xf6 survives
        // the 0xff masks. For example, value 0x000000ff gives bytes ff,00,00,00, which become
        // 09,f6,f6,f6 and return 0xf6f6f609.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // The XOR uses the whole int, but the upper bits only land in the int slot and are
            // discarded by the masks on the return line.
            bytes[index] ^= 0x76e869f6;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * When needCloseFangchenmi is true, finishes every instance of this screen found in
     * ActivityTracker2's stack before starting a new one. The type extra selects which hint
     * initData shows.
     */
    public static void launch(int type, boolean needCloseFangchenmi) {
        if (needCloseFangchenmi) {
            Stack<Activity> activities = ActivityTracker2.getInstance().activities;
            int len = activities.size();
            for (int i = 0; i < len; i++) {
                if (activities.get(i) != null && activities.get(i) instanceof FangchenmiHintActivity) {
                    activities.get(i).finish();
                }
            }
        }
        final Context context = DrawApplication.getInstance();
        final Intent intent = new Intent(context, FangchenmiHintActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), type);
        // The intent is started from the application context rather than an Activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeRes(-1980041564));
    }

    @Override
    protected void initView() {
        submitButton = (Button) findViewById(decodeRes(-1979715464));
        // Submit stays disabled until codeView reports a complete code through the listener set in
        // bindListener.
        setSubmitEnabled(false);
        // 密码输入框初始化
        codeView = (VerificationCodeView) findViewById(decodeRes(-1979712915));
        // Clears any previous input so the gate always opens empty.
        codeView.resetStatus();

        pwdRow = findViewById(decodeRes(-1979715403));
        forgotPwdView = findViewById(R.id.forgot_pwd);

        firstHint = (TextView) findViewById(R.id.hint1);
        secondHint = (TextView) findViewById(R.id.hint2);

        ((TopBar) findViewById(decodeRes(-1979712357))).setNavigationClickListener(new View.OnClickListener() {
            // Same byte-wise XOR as the outer decodeRes, with this constant's low byte as the key.
            private static int decodeRes(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x2a517f38;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View v) {
                exitOnDoubleBack();
            }
        });
        // Records and persists the usage time as soon as the gate is shown.
        AppUsageTracker tracker = AppUsageTracker.getInstance();
        tracker.updateUsedTime();
        tracker.saveUsage();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // A missing extra defaults to 1. Type 1 shows only the first hint, type 2 only the second,
        // and any other value hides both.
        int type = intent.getIntExtra(StringDecrypter.decrypt(""), 1);
        firstHint.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        secondHint.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindListener() {
        submitButton.setOnClickListener(this);
        // Keeps the submit button's enabled state in step with whether the code is complete.
        codeView.setOnCompleteListener(new VerificationCodeView.OnCompleteListener2() {
            private static int decodeRes(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x1681ee3;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onCodeComplete(String code) {
                setSubmitEnabled(true);
            }

            @Override
            public void onCodeIncomplete() {
                setSubmitEnabled(false);
            }
        });
        // The password row opens YouthPwdActivity and the forgot link opens
        // YouthForgotPwdActivity. Both are dispatched in onClick.
        pwdRow.setOnClickListener(this);
        forgotPwdView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        exitOnDoubleBack();
    }

    /**
     * 提示用户两击返回退出应用
     */
    private void exitOnDoubleBack() {
        // A press more than 2000 ms after the last warning records the time and warns again, while
        // a press within 2000 ms exits. For example, presses at 10000 and 11500 differ by 1500, so
        // the app exits; a press at 13000 instead of 11500 differs by 3000 and only warns.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            lastBackPressTime = System.currentTimeMillis();
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
        } else {
            finishAllActivities();
        }
    }

    /**
     * 提交查询密码
     * @param code 输入的密码
     */
    private void submitCode(String code) {
        // A repeated submit while a request is pending shows a warning and sends nothing.
        if (isSubmitting) {
            ToastHelper.showToastRes(decodeRes(-1981288087), ToastHelper.ToastType.WARNING);
            return;
        }
        isSubmitting = true;
        showBaseLoadingDialog();
        // Only the MD5 digest of the entered code is sent, with request type 16.
        FansActions.checkProfile(16, DigestUtil.md5(code), new ResultCallback<ResultBase, String>() {
            private static int decodeRes(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x8b5aa7;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onError(String data) {
                // Clears the pending flag and the loading dialog. A null or empty error message
                // shows no toast.
                isSubmitting = false;
                dismissBaseLoadingDialog();
                if (!TextUtils.isEmpty(data)) {
                    ToastHelper.show(data, ToastHelper.ToastType.ERROR);
                }
            }

            @Override
            public void onSuccess(ResultBase data) {
                isSubmitting = false;
                // A result arriving after the screen is finishing, or of another type, is ignored,
                // but the flag and dialog are still cleared.
                if (!isFinishing() && data instanceof CheckEqualsProfileRet) {
                    boolean result = ((CheckEqualsProfileRet) data).isData();
                    if (result) {
                        // On a correct code, starts usage tracking, marks it exceeded, saves it,
                        // then closes the gate.
                        AppUsageTracker.getInstance().startUsage();
                        AppUsageTracker.getInstance().markExceeded();
                        AppUsageTracker.getInstance().saveUsage();
                        finish();
                    } else {
                        // On a wrong code, shows the message and empties the input so the button
                        // disables again for a retry.
                        ToastHelper.showMessage(StringDecrypter.decrypt(""));
                        if (codeView != null) {
                            codeView.resetStatus();
                        }
                    }
                }
                dismissBaseLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == decodeRes(-1979715464)) {
            String code = codeView.getCodes();
            // An empty code sends nothing, which can occur despite the button state.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            submitCode(code);
        } else if (v.getId() == decodeRes(-1979715403)) {
            YouthPwdActivity.launch(this, 4, null, true, true);
        } else if (v.getId() == R.id.forgot_pwd) {
            startActivity(new Intent(this, YouthForgotPwdActivity.class));
        }
    }

    /**
     * Sets both the enabled state and the look of the button. Both states use a solid rounded
     * background with radius derived from 8.0F, but the fill color comes from different theme
     * attributes. Enabled uses white text, and disabled takes its text color from a theme
     * attribute.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        if (enabled) {
            submitButton.setBackground(DrawableFactory.createSolidRoundDrawable(
                    com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0F),
                    ThemeUtils.resolveThemeAttr(this, decodeRes(-1980566016)).data
            ));
            submitButton.setTextColor(0xFFFFFFFF);
        } else {
            submitButton.setBackground(DrawableFactory.createSolidRoundDrawable(
                    com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0F),
                    ThemeUtils.resolveThemeAttr(this, decodeRes(-1980565899)).data
            ));
            submitButton.setTextColor(ThemeUtils.resolveThemeAttr(this, decodeRes(-1980566904)).data);
        }
    }

    @Override
    public boolean shouldCheckFangchenmi() {
        return false;
    }

    /**
     * 关闭所有打开的Activity
     */
    private void finishAllActivities() {
        // Closes every tracked activity through ActivityTracker2, which is how the double press
        // leaves the app.
        ActivityTracker2.getInstance().exitApp();
    }
}
