/*
 * Collects a numeric code through a verification code view and runs a multi-step flow chosen by an
 * integer mode from the launching Intent. Mode 1 takes a new code and relaunches this screen in
 * mode 2. Mode 2 checks that second entry against the first and saves it. Modes 3, 4 and 5 verify
 * the entered code with FansActions.checkProfile before acting. Saving goes through
 * FansActions.batchUpdate, after which the shared current user is updated and posted on EventBus.
 * A single requesting flag stops submitPassword and submitCode from starting a call while another
 * is outstanding.
 */
package net.evretro.hsj.activities;

import app.util3.DigestUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import app.ResultCallback;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.ValueHolder2;
import net.evretro.hsj.fans.FansActions;
import app.im.ImLoginManager;
import net.evretro.database.managers.AppUsageTracker;
import net.evretro.hsj.model.CheckEqualsProfileRet;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

public class YouthPwdActivity extends BaseActivity implements View.OnClickListener {
    private Button confirmButton;
    private VerificationCodeView codeView;
    private TextView titleView;
    /**
     * Flow step from 1 to 5, defaulting to 1 when the extra is missing; any other value leaves the
     * title unset and both links hidden.
     */
    private int mode;
    /**
     * Code typed in the mode 1 step and carried into mode 2 so the second entry can be compared;
     * null when launched without a code.
     */
    private String expectedCode;
    /**
     * Passed through launch; in mode 2 it picks the success message and whether the IM logout and
     * usage restart run.
     */
    private boolean resetMode;
    /**
     * True while a checkProfile or batchUpdate call is outstanding; each callback clears it before
     * doing anything else.
     */
    private boolean requesting;
    /**
     * Carried unchanged into every relaunch, and used to pick the activity the final dialog opens.
     */
    private boolean fangchenmiEnabled;
    private View forgotPwdView;
    private View modeView;
    private View secondaryView;

    @Override
    protected void bindListener() {
        confirmButton.setOnClickListener(this);

        // The confirm button is enabled only while the code view reports a complete code.
        codeView.setOnCompleteListener(new VerificationCodeView.OnCompleteListener2() {
            @Override
            public void onCodeIncomplete() {
                updateButtonState(false);
            }

            @Override
            public void onCodeComplete(String code) {
                updateButtonState(true);
            }
        });

        secondaryView.setOnClickListener(this);
        forgotPwdView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        mode = intent.getIntExtra(StringDecrypter.decrypt(""), 1);
        expectedCode = intent.getStringExtra(StringDecrypter.decrypt(""));
        resetMode = intent.getBooleanExtra(StringDecrypter.decrypt(""), false);
        fangchenmiEnabled = intent.getBooleanExtra(StringDecrypter.decrypt(""), false);
        // Mode 2 needs the code from the mode 1 step to compare against; without it the screen
        // finishes.
        if (mode == 2 && TextUtils.isEmpty(expectedCode)) {
            finish();
        }
        if (mode == 1) {
            titleView.setText(StringDecrypter.decrypt(""));
        } else if (mode == 2) {
            titleView.setText(StringDecrypter.decrypt(""));
        } else if (mode == 3) {
            titleView.setText(StringDecrypter.decrypt(""));
        } else if (mode == 4) {
            titleView.setText(StringDecrypter.decrypt(""));
        } else if (mode == 5) {
            titleView.setText(StringDecrypter.decrypt(""));
        }
        // Mode 3 shows both the secondary link and the forgot link, mode 5 shows only the forgot
        // link, and other modes show neither; modeView appears only in mode 5.
        if (mode == 3 || mode == 5) {
            secondaryView.setVisibility(mode == 5 ? View.GONE : View.VISIBLE);
            forgotPwdView.setVisibility(View.VISIBLE);
        } else {
            secondaryView.setVisibility(View.GONE);
            forgotPwdView.setVisibility(View.GONE);
        }
        modeView.setVisibility(mode == 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initView() {
        // Resource ids are referenced by value
        confirmButton = (Button) findViewById(0x7f09068e);
        // Starts disabled; the completion listener set in bindListener enables it once every digit
        // is entered.
        updateButtonState(false);

        codeView = (VerificationCodeView) findViewById(0x7f090c9b);
        codeView.resetStatus();

        titleView = (TextView) findViewById(0x7f0906c3);
        modeView = findViewById(0x7f0906c1);
        secondaryView = findViewById(0x7f090643);
        forgotPwdView = findViewById(R.id.forgot_pwd);
    }

    @Override
    public boolean shouldCheckFangchenmi() {
        return false;
    }

    @Override
    protected void setActiContentView() {
        setContentView(0x7f0c00be);
    }

    private void updateButtonState(boolean z) {
        confirmButton.setEnabled(z);
        if (z) {
            // Enabled look: a rounded solid fill from one theme attribute, with text colour -1,
            // which is opaque white as an ARGB int.
            confirmButton.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), ThemeUtils.resolveThemeAttr(this, 0x7f0400f6).data));
            confirmButton.setTextColor(-1);
            return;
        }
        // Disabled look takes both the fill and the text colour from other theme attributes.
        confirmButton.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), ThemeUtils.resolveThemeAttr(this, 0x7f040083).data));
        confirmButton.setTextColor(ThemeUtils.resolveThemeAttr(this, 0x7f04047e).data);
    }

    @Override
    public void onClick(View view) {
        int i = R.id.forgot_pwd;
        if (view.getId() == i) {
            startActivity(new Intent(this, YouthForgotPwdActivity.class));
        } else if (view.getId() == 0x7f090643) {
            // Opens mode 4 with reset set, so a passing check there leads to mode 1 to choose a
            // new code.
            launch(this, 4, null, true, fangchenmiEnabled);
        } else if (view.getId() == 0x7f09068e) {
            String code = codeView.getCodes();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            int i2 = mode;
            if (i2 == 1) {
                // Mode 1 makes no server call; typing 1234 opens a new mode 2 screen whose
                // expectedCode is 1234.
                launch(this, 2, code, resetMode, fangchenmiEnabled);
            } else if (i2 == 2) {
                // The repeat must match the first entry exactly before anything is saved.
                if (!code.equals(expectedCode)) {
                    ToastHelper.showToast(StringDecrypter.decrypt(""));
                } else {
                    submitCode(code, true);
                }
            } else if (i2 == 3 || i2 == 4 || i2 == 5) {
                submitPassword(code);
            }
        }
    }

    private void submitPassword(String str) {
        if (requesting) {
            ToastHelper.showToastRes(0x7f11079f, ToastHelper.ToastType.WARNING);
            return;
        }
        requesting = true;
        showBaseLoadingDialog();
        // Sends the MD5 digest with type 16, the same type and digest submitCode stores in mode 2.
        FansActions.checkProfile(16, DigestUtil.md5(str), new ResultCallback<ResultBase, String>() {
            @Override
            public void onError(String error) {
                requesting = false;
                dismissBaseLoadingDialog();
                if (!TextUtils.isEmpty(error)) {
                    ToastHelper.show(error, ToastHelper.ToastType.ERROR);
                }
            }

            @Override
            public void onSuccess(ResultBase resultBase) {
                boolean dismiss = true;
                // Cleared before branching so the mode 3 call to submitCode below is not rejected
                // as a duplicate request.
                requesting = false;
                // When the activity is finishing or the result is not a CheckEqualsProfileRet, the
                // only effect is dismissing the loading dialog.
                if (!isFinishing() && resultBase instanceof CheckEqualsProfileRet) {
                    if (((CheckEqualsProfileRet) resultBase).isData()) {
                        // Mode 4 opens mode 1 with reset set and closes this screen.
                        if (mode == 4) {
                            YouthPwdActivity youthPwdActivity = YouthPwdActivity.this;
                            launch(youthPwdActivity, 1, null, true, fangchenmiEnabled);
                            finish();
                        } else if (mode == 3) {
                            // submitCode gets showLoading false, so the dialog already shown here
                            // must stay up; submitCode's callbacks dismiss it.
                            submitCode(str, false);
                            dismiss = false;
                        } else if (mode == 5) {
                            AppUsageTracker.getInstance().refreshUsage();
                            SettingActivity.startRefreshLogin(YouthPwdActivity.this, false);
                        }
                    } else {
                        // Wrong code: a toast is shown and the entered digits are cleared for
                        // another try.
                        ToastHelper.showToast(StringDecrypter.decrypt(""));
                        if (codeView != null) {
                            codeView.resetStatus();
                        }
                    }
                }
                if (dismiss) {
                    dismissBaseLoadingDialog();
                }
            }
        });
    }

    private void submitCode(String str, boolean showLoading) {
        if (requesting) {
            ToastHelper.showToastRes(0x7f11079f, ToastHelper.ToastType.WARNING);
            return;
        }
        requesting = true;
        if (showLoading) {
            showBaseLoadingDialog();
        }
        // Parallel lists: in mode 2, type 16 gets the MD5 of the new code and type 17 gets the
        // first decrypted value. In mode 3 only type 17 is sent, with a different decrypted value.
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        String youthModeValue = StringDecrypter.decrypt("");
        if (mode == 2) {
            types.add(16);
            types.add(17);
            values.add(DigestUtil.md5(str));
            values.add(youthModeValue);
        } else if (mode == 3) {
            types.add(17);
            youthModeValue = StringDecrypter.decrypt("");
            values.add(youthModeValue);
        } else {
            values.add(youthModeValue);
        }
        // Effectively final copy for the callback; it is the value recorded on the local user
        // after success.
        final String newYouthMode = youthModeValue;
        FansActions.batchUpdate(types, values, new ResultCallback<ResultBase, String>() {
            @Override
            public void onError(String error) {
                requesting = false;
                dismissBaseLoadingDialog();
                if (!TextUtils.isEmpty(error)) {
                    ToastHelper.show(error, ToastHelper.ToastType.ERROR);
                }
            }

            @Override
            public void onSuccess(ResultBase resultBase) {
                requesting = false;
                dismissBaseLoadingDialog();
                // The local user and the EventBus post are updated even if the activity is
                // finishing, so other subscribers still see the new value.
                AppState2.currentUser.updateUserYouthMode(newYouthMode);
                EventBus.getDefault().post(AppState2.currentUser);
                if (isFinishing()) {
                    return;
                }
                String message = null;
                // On success, mode 3 resets usage and posts ValueHolder2(8). Mode 2 without reset
                // logs out of IM, restarts usage and posts the same event. Mode 2 with reset only
                // shows its message.
                if (mode == 3) {
                    message = StringDecrypter.decrypt("");
                    AppUsageTracker.getInstance().resetUsage();
                    EventBus.getDefault().post(new ValueHolder2(8));
                } else if (mode == 2) {
                    if (resetMode) {
                        message = StringDecrypter.decrypt("");
                    } else {
                        message = StringDecrypter.decrypt("");
                        ImLoginManager.getInstance().logout();
                        AppUsageTracker.getInstance().restartUsage();
                        EventBus.getDefault().post(new ValueHolder2(8));
                    }
                }
                if (message != null) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(YouthPwdActivity.this);
                    // With back and outside touches blocked, the single button is the only way out
                    // of the dialog.
                    builder.setCancelable(false);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setMessage(message);
                    // 17 is Gravity.CENTER.
                    builder.setMessageGravity(17);
                    builder.setSecondButton(0x7f110484, view -> {
                        Intent intent = new Intent(YouthPwdActivity.this,
                            fangchenmiEnabled ? FangchenmiHintActivity.class : MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP returns to an existing instance of the target
                        // if one is in the back stack, closing the screens above it, this one
                        // included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * Builds the Intent that initData reads back. The code extra is added only when non-null, so
     * for mode 4 from the secondary link expectedCode stays null.
     */
    public static void launch(Context context, int mode, String code, boolean isReset, boolean fangchenmi) {
        Intent intent = new Intent(context, YouthPwdActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), mode);
        if (code != null) {
            intent.putExtra(StringDecrypter.decrypt(""), code);
        }
        intent.putExtra(StringDecrypter.decrypt(""), isReset);
        intent.putExtra(StringDecrypter.decrypt(""), fangchenmi);
        context.startActivity(intent);
    }
}
