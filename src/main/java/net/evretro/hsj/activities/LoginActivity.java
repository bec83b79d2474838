/*
 * Runs the login screen, which signs in by phone with an SMS code or a password, or through
 * WeChat, and links to registration, password reset, zone picking and feedback. Taps reach
 * onClick, which checks the input and passes phone logins through attemptLogin to doLogin and
 * LoginHelper.login; WeChat logins start with wechatApi.requestAuth, and the auth code comes back
 * through the EventBus subscriber onWechatLogin. A successful phone or WeChat login stores the
 * user in AppState2.currentUser, saves it through DraftDao with status 1, sets the push alias and
 * finishes. Accounts that carry an unregister time go to UnRegisterActivity first, and its result
 * (request 501) either restores the session or clears it. authMode (1 = SMS code, 2 = password)
 * decides how the second field is shown and sent. countdownSeconds is shared by countdownRunnable
 * and the SMS callbacks to pace the resend button.
 */
package net.evretro.hsj.activities;

import app.util3.DigestUtil;

import app.util3.AppPreferences;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.callback.StatusCallback;
import net.evretro.hsj.common.ConfigFlags;
import app.AppState2;
import net.evretro.hsj.enums.NextStepType;
import app.data.model.CodeMessage;
import net.evretro.idea.events.StringListHolder;
import app.collect.CallbackDispatcher;
import app.collect.AutoGiftManager;
import net.evretro.hsj.common.Dictionary;
import app.im.GroupInfoManager;
import app.im.ImLoginManager;
import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.DraftDao;
import app.draft.db.PushManager;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.StatisticsData;
import net.evretro.hsj.model.ZoneBean;
import net.evretro.hsj.model.result.LoginResult;
import net.evretro.hsj.model.result.WeChatRegisterResult;
import net.evretro.hsj.model.result.WechatLoginResult;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.theme.uimode.UiModeHolder;
import app.util3.PolicyDialog;
import net.evretro.draw.utils.DeviceIdHelper;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.ZoneView;
import app.wechat.WeChatAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 这是一个登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginHelper.SmsCallback, EasyPermissions.PermissionCallbacks {
    /**
     * Read back when registration returns with request 100, where they fill the code and phone
     * fields before the automatic login.
     */
    public static String savedPassword = "";
    public static String savedPhone = "";
    @BindView(R.id.wechat_login)
    LinearLayout wechat_login;

    @BindView(R.id.checkBox_privacy)
    CheckBox cbPrivacy;
    @BindView(R.id.ll_root)
    RelativeLayout ll_root;
    @BindView(R.id.zone_view)
    ZoneView zoneView;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.xm_login)
    LinearLayout xm_login;
    @BindView(R.id.iv_logo)
    AppCompatImageView ivLogo;
    @BindView(R.id.bottom_view)
    LinearLayout bottom_view;

    @BindView(R.id.show_psw)
    AppCompatImageView show_psw;

    @BindView(R.id.textView_register)
    TextView textView_register;
    @BindView(R.id.textView_reset_password)
    TextView textView_reset_password;
    //注册按钮的弹出栏
    @BindView(R.id.layout_register)
    View layout_register;

    /**
     * Created in initData and used for requestAuth, loginWithWeChat and registerWeChat; every
     * WeChat path depends on initData having run.
     */
    WeChatAuth wechatApi;
    //第三方登录认证码
    private String wechatCode = "", openId, accessToken;

    private CompatibalTextInputLayut phoneLayout;
    /**
     * Holds either the SMS code or the password, depending on authMode; doLogin reads it
     * differently in each mode.
     */
    private CompatibalTextInputLayut codeLayout;

    private TextView resendButton;
    private Button loginButton;
    private TextView feedbackButton;
    @BindView(R.id.topBar)
    TopBar topBar;

    /**
     * authMode starts at 1, but bindListener calls switchAuthMode once, which flips it to 2.
     * titleState picks the alternative button title only when it equals 1.
     */
    private int titleState = -1, authMode = 1;

    private ProgressDialog progressDialog;
    /**
     * Set back to 60 by onSuccess when a code has been sent, then lowered once per tick by
     * countdownRunnable.
     */
    private int countdownSeconds = 60;

    /**
     * Each tick takes one second off the count. At zero or below it re-enables the resend button
     * and stops rescheduling. Otherwise it shows the remaining seconds and posts itself again.
     * Starting from 60, the first tick shows 59, and the button comes back about 60 seconds after
     * the code was sent.
     */
    private final Runnable countdownRunnable = new Runnable() {
        public void run() {
            --countdownSeconds;
            if (countdownSeconds <= 0) {
                resendButton.setEnabled(true);
                resendButton.setText(getString(0x7f110294));
                return;
            }

            resendButton.setText(StringDecrypter.decrypt("") + countdownSeconds + StringDecrypter.decrypt(""));
            startCountdown();
        }
    };

    /**
     * Taken from the launch intent with a default of -1; onLoginSuccess copies it into the result
     * intent only when it is not -1.
     */
    private int resultExtra;
    /**
     * Created on the thread that builds the activity, so its posts run on that thread's looper.
     * Only countdown ticks go through it, so clearing it affects nothing else.
     */
    private final Handler handler = new Handler();
    private EventHandler smsEventHandler;
    /**
     * Read from the launch intent in initData to decide whether bottom_view is shown.
     */
    private boolean bottomHidden = false;//是否影藏底部布局

    /**
     * Hops to the UI thread because SMS callbacks may arrive on another thread. It dismisses the
     * dialog, shows the message and restarts the countdown from its current value without
     * resetting it to 60.
     */
    private void onCodeVerifyFailed() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null)
                    progressDialog.dismiss();

                ToastHelper.show(getString(0x7f110296), ToastHelper.ToastType.INFO);
                startCountdown();
            }
        });
    }

    /**
     * 获取验证码失败显示错误
     */
    private void showCodeSendError(final String error) {
        // Switched to the UI thread for the same reason as onCodeVerifyFailed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.show(getString(0x7f110295) + (TextUtils.isEmpty(error) ? "" : error), ToastHelper.ToastType.ERROR);

                if (progressDialog != null)
                    progressDialog.dismiss();

                // Setting the count to 0 and running the tick at once takes it to -1, which is at
                // or below zero, so the resend button is enabled immediately instead of waiting
                // for the next tick.
                countdownSeconds = 0;
                countdownRunnable.run();
            }
        });
    }

    /**
     * 返回App
     */
    private void exitToMain() {
        // Counts the activities tracked by ActivityTracker2 to decide whether a main screen must
        // be opened before this one closes.
        int activitiesSize = ActivityTracker2.getInstance().activities.size();

        // Opens MainActivity when this is the only tracked activity, or when there are two and the
        // first is not MainActivity. For example, a stack of [Splash, Login] has size 2 and a
        // non-main first element, so MainActivity is started; a stack of [MainActivity, Login]
        // just finishes.
        if (activitiesSize <= 1 || (activitiesSize == 2 && !(ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity))) {
            startActivity(new Intent(this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

        finish();
    }

    /**
     * 直接登录
     */
    private void doLoginWithoutCode() {
        // The empty code matters only in authMode 1. With authMode 2, doLogin ignores it and
        // hashes the text of the code field itself.
        doLogin("");
    }

    /**
     * Marks the user signed in (status 1) and saves it before setting the push alias, so the saved
     * record matches the session the alias is set for.
     */
    private void onLoginSuccess() {
        AppState2.currentUser.setStatus(1);
        DraftDao.getInstance()
                .saveLoginUser(AppState2.currentUser, 1);
        PushManager.getInstance().setUserAlias();

        // 获取当前保存的主题模式
        int lastThemeMode = PreferenceStore.getUserThemeMode();

        ToastHelper.show(ResourceHelper.getString(decodeResId(592273399)), ToastHelper.ToastType.INFO);
        refreshUserData();

        // The caller sees RESULT_OK in both branches; only a caller that passed an extra (not -1)
        // gets it echoed back.
        if (resultExtra != -1) {
            Intent resultData = new Intent();
            resultData.putExtra(StringDecrypter.decrypt(""), resultExtra);
            setResult(RESULT_OK, resultData);
        } else {
            setResult(RESULT_OK);
        }

        // 检查主题模式是否发生变化
        int currentThemeMode = PreferenceStore.getUserThemeMode();
        // Posts a UiModeHolder only when the stored theme differs from the value read earlier and
        // is a valid UiMode index. A stored -1 or an index past the last value is skipped, so
        // values()[currentThemeMode] cannot go out of bounds.
        if (lastThemeMode != currentThemeMode && currentThemeMode <= UiMode.values().length - 1 && currentThemeMode >= 0) {
            EventBus.getDefault().post(new UiModeHolder(UiMode.values()[currentThemeMode]));
        }

        finish();
    }

    private void refreshUserData() {
        // Asks AutoGiftManager to sync the dictionary and reinitialises Dictionary only on
        // success. A failure is ignored, so login never waits on or fails because of this sync.
        AutoGiftManager.getInstance().syncDictionary(new CallbackDispatcher.ResultListener() {
            public void onSuccess(Object obj) {
                Dictionary.INSTANCE.init();
            }

            public void onFailed(String message) {
            }
        });
    }

    /**
     * Checks in order: the privacy box is ticked, then the phone number matches the chosen zone,
     * then the mode-specific input. Any failure returns early with a toast or a field error.
     */
    private void attemptLogin() {
        if (!checkPrivacyAgreed()) {
            return;
        }
        String phone = phoneLayout.getEditText().getText().toString();
        if (!DeviceUtils.isMatch(zoneView.getZoneCode(), phone)) {
            phoneLayout.setError(StringDecrypter.decrypt(""));
            return;
        } else {
            phoneLayout.setError("");
        }

        String identifyCode = codeLayout.getEditText().getText().toString();
        // In code mode, verifyCodeAndLogin does its own empty-code check and shows the progress
        // dialog itself.
        if (authMode == 1) {
            verifyCodeAndLogin(phone, identifyCode);

            //点击手机登录按钮
            Map<String, Object> maps = new HashMap<>();
            maps.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
            TalkingDataSDK.onEvent(this, StringDecrypter.decrypt(""), 0, maps);

        } else {//使用密码登录
            // In password mode, an empty field is rejected here before the dialog is shown or any
            // request is made.
            if (TextUtils.isEmpty(identifyCode)) {
                codeLayout.setError(ResourceHelper.getString(decodeResId(592271488)));
                return;
            } else {
                codeLayout.setError("");
            }

            progressDialog.show();
            doLoginWithoutCode();
            //使用密码登录按钮
            Map<String, Object> maps = new HashMap<>();
            maps.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
            TalkingDataSDK.onEvent(this, StringDecrypter.decrypt(""), 0, maps);
        }
    }

    private void startCountdown() {
        // Removes any pending tick before posting a new one, so repeated calls (from onSuccess,
        // onCodeVerifyFailed or the tick itself) never leave two ticks running, which would make
        // the count drop twice per second.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Removes the push alias first and clears the local session whether or not that removal
     * succeeds.
     */
    private static void syncUserData() {
        PushManager.getInstance().deleteAlias(new app.listener2.ResultStatusCallback() {
            public void onError(String message) {
                LoginActivity.clearUserSession();
            }

            public void onSuccess() {
                LoginActivity.clearUserSession();
            }
        });
    }

    /**
     * 隐私协议检查
     */
    private boolean checkPrivacyAgreed() {
        // Both phone and WeChat logins go through this gate. Returning false leaves the screen as
        // it is, with only a warning toast.
        if (!cbPrivacy.isChecked()) {
            ToastHelper.show(getString(decodeResId(592271525)), ToastHelper.ToastType.WARNING);
            return false;
        }

        return true;
    }

    /**
     * Saves the current user with status 0 before loginOut, then signs out of IM, destroys group
     * info and drops the wallet.
     */
    private static void clearUserSession() {
        DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 0);

        try {
            // Any exception from removing notifications is swallowed so the rest of the cleanup
            // still runs.
            PushManager.getInstance().removeLocalNotifications();
        } catch (Exception err) {
        }

        ConfigFlags.isLoading = false;

        int lastThemeMode = PreferenceStore.getUserThemeMode();
        AppState2.wallet = null;
        AppState2.currentUser.loginOut();
        ImLoginManager.getInstance().logout();
        GroupInfoManager.getInstance().destroy();

        // Stores -1 under a key built from the user id and a fixed suffix.
        AppPreferences.setIntByKey(AppState2.currentUser.getId() + StringDecrypter.decrypt(""), -1);

        // 检查主题模式是否发生变化
        int currentThemeMode = PreferenceStore.getUserThemeMode();
        // Same range-checked theme change check as in onLoginSuccess.
        if (lastThemeMode != currentThemeMode && currentThemeMode <= UiMode.values().length - 1 && currentThemeMode >= 0) {
            EventBus.getDefault().post(new UiModeHolder(UiMode.values()[currentThemeMode]));
        }
    }

    /**
     * Toggles between code mode (1) and password mode (2) and rebuilds the field, the buttons and
     * the labels for the new mode. The codeHintRes string prefixes the right-hand text in password
     * mode and the top bar title in code mode, so the two labels swap on each toggle.
     */
    private void switchAuthMode(TextView textView) {
        String title = StringDecrypter.decrypt("");

        if (titleState == 1) {
            title = StringDecrypter.decrypt("");
        }

        loginButton.setText(title);

        int codeHintRes = decodeResId(592271984);
        if (authMode == 1) {
            // Password mode shows the register links and the show-password toggle, hides resend,
            // and masks the field.
            authMode = 2;

            textView.setText(getString(codeHintRes) + title);
            topBar.setTitle(StringDecrypter.decrypt("") + title);

            resendButton.setVisibility(View.GONE);
            //显示注册布局
            layout_register.setVisibility(View.VISIBLE);

            show_psw.setVisibility(View.VISIBLE);
            // Not selected means masked, which matches the PasswordTransformationMethod set just
            // below.
            show_psw.setSelected(false);

            codeLayout.setError("");

            codeLayout.setHint(StringDecrypter.decrypt(""));
            codeLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            codeLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            // Code mode goes back to a numeric field with resend visible and the password toggle
            // hidden.
            authMode = 1;

            textView.setText(StringDecrypter.decrypt("") + title);
            topBar.setTitle(getString(codeHintRes) + title);

            resendButton.setVisibility(View.VISIBLE);

            //隐藏注册布局
            layout_register.setVisibility(View.GONE);
            show_psw.setVisibility(View.GONE);
            show_psw.setSelected(true);

            // Clears the field so a typed password is not shown in plain text or sent as an SMS
            // code after the switch.
            codeLayout.setText("");
            codeLayout.setError("");

            codeLayout.setHint(getString(codeHintRes));
            codeLayout.setInputType(InputType.TYPE_CLASS_NUMBER);

            codeLayout.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Registers a new account from the openId and accessToken that loginWithWechat stored for an
     * unregistered user (response code 2).
     */
    private void registerWechatUser() {
        String deviceId = com.vondear.rxtools.OooO.OooO0o0() + StringDecrypter.decrypt("") + com.vondear.rxtools.OooO.OooO0Oo();
        String versionName = DeviceUtils.getVersionName(this);

        // Dismissed and shown again so that the new title appears.
        progressDialog.dismiss();
        progressDialog.setTitle(StringDecrypter.decrypt(""));
        progressDialog.show();

        wechatApi.registerWeChat(openId, accessToken, versionName, deviceId, new WeChatAuth.ResultCallback<WeChatRegisterResult>() {
            @Override
            public void onSuccess(WeChatRegisterResult registerResult) {
                // A returned user is saved as signed in, and the flow continues to
                // BindPhoneActivity with flowStep 4. Without a user, only a toast is shown.
                if (registerResult.getUser() != null) {//返回用户信息
                    AppState2.currentUser = registerResult.getUser();
                    AppState2.currentUser.setStatus(1);
                    DraftDao.getInstance()
                            .saveLoginUser(AppState2.currentUser, 1);
                    refreshUserData();
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.INFO);
                    PushManager.getInstance().setUserAlias();
                    setResult(RESULT_OK);
                    Intent intent = new Intent(mActivity, BindPhoneActivity.class);
                    BindPhoneActivity.flowStep = 4;
                    startActivity(intent);
                    finish();
                } else {
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.INFO);
                }
                // The dialog is dismissed and the screen closes whatever the outcome.
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onFail(String error) {
                // A failed registration also closes the login screen after the toast.
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.INFO);
                progressDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Sends the auth code from onWechatLogin to the server. The response code decides the path: 1
     * means a registered user, 2 means an unregistered user who is passed to registerWechatUser,
     * and anything else shows an error.
     */
    private void loginWithWechat() {//登录
        String deviceId = com.vondear.rxtools.OooO.OooO0o0() + StringDecrypter.decrypt("") + com.vondear.rxtools.OooO.OooO0Oo();
        String versionName = DeviceUtils.getVersionName(this);

        progressDialog.setTitle(StringDecrypter.decrypt(""));
        progressDialog.show();

        wechatApi.loginWithWeChat(wechatCode, -1, null, versionName, deviceId, new WeChatAuth.ResultCallback<WechatLoginResult>() {
            @Override
            public void onSuccess(WechatLoginResult loginResult) {
                progressDialog.dismiss();
                // If the result or its data is null, only the dialog dismissal above happens and
                // the screen stays open.
                if (loginResult != null) {
                    if (loginResult.getData() != null) {
                        if (loginResult.getData().getCode() == 1) {//已注册
                            LoginUser loginUser = loginResult.getData().getUser();
                            if (loginUser != null) {
                                AppState2.currentUser = loginUser;
                                // A non-empty unregister time sends the user to UnRegisterActivity
                                // with request 501, which onActivityResult handles, instead of
                                // finishing the login here.
                                if (!TextUtils.isEmpty(loginUser.getUnregistTime())) {
                                    UnRegisterActivity.start(mActivity, 501, loginUser.getUnregistTime());
                                } else {
                                    AppState2.currentUser.setStatus(1);
                                    PushManager.getInstance().setUserAlias();
                                    DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
                                    refreshUserData();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } else {
                                ToastHelper.show(StringDecrypter.decrypt("") + loginResult.getMsg(), ToastHelper.ToastType.ERROR);
                            }

                        } else if (loginResult.getData().getCode() == 2) {//未注册
                            // Kept in fields because registerWechatUser and doLogin both read them
                            // later.
                            openId = loginResult.getData().getOpenid();
                            accessToken = loginResult.getData().getAccessToken();
                            registerWechatUser();
                        } else {
                            ToastHelper.show(StringDecrypter.decrypt("") + loginResult.getMsg(), ToastHelper.ToastType.ERROR);
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                ToastHelper.show(TextUtils.isEmpty(error) ? StringDecrypter.decrypt("") : error, ToastHelper.ToastType.ERROR);
                progressDialog.dismiss();
            }
        });
    }

    private void verifyCodeAndLogin(final String phoneNum, final String code) {
        // The trim means a code made only of spaces is rejected too.
        if (code.trim().equals("")) {
            codeLayout.setError(getString(decodeResId(592271490)));
            return;
        }

        progressDialog.setMessage(StringDecrypter.decrypt(""));
        doLogin(code);
        progressDialog.show();
    }

    /**
     * 调用登陆接口
     *
     * @param code
     */
    private void doLogin(String code) {
        // The phone number is read from the field again here rather than passed in, so
        // attemptLogin and the register-return path both use whatever the field holds at this
        // point.
        String phoneNum = phoneLayout.getEditText().getText().toString();

        String deviceInfo = com.vondear.rxtools.OooO.OooO0o0() + StringDecrypter.decrypt("") + com.vondear.rxtools.OooO.OooO0Oo();
        String versionName = DeviceUtils.getVersionName(this);
        // In password mode the field text is hashed with DigestUtil.md5 and sent as the password;
        // in code mode the SMS code itself is sent. For example, typing abc in mode 2 sends the
        // digest of abc, while code 1234 in mode 1 sends 1234.
        String password = authMode != 1 ? DigestUtil.md5(codeLayout.getEditText().getText().toString()) : code;

        // 创建 LoginParams 对象
        LoginHelper.LoginParams params = new LoginHelper.LoginParams();
        params.type = authMode;
        params.deviceInfo = deviceInfo;
        params.phone = phoneNum;
        params.password = password;
        params.versionName = versionName;
        // These stay null unless a WeChat login has set them, so a plain phone login sends null
        // for both.
        params.openId = openId;
        params.accessToken = accessToken;
        params.zoneCode = zoneView.getZoneCode();

        // 调用登陆接口
        LoginHelper.getInstance().login(params, new LoginHelper.LoginCallback() {
            public void onStart() {
                progressDialog.setMessage(StringDecrypter.decrypt(""));
            }

            // Clears the cached wallet on failure as well as on success, so no wallet from an
            // earlier session survives a login attempt.
            public void onFailed(String error) {
                AppState2.wallet = null;
                progressDialog.dismiss();
                ToastHelper.show(error, ToastHelper.ToastType.ERROR);
            }

            public void onSuccess(LoginResult loginResult) {
                progressDialog.dismiss();
                AppState2.wallet = null;

                // 检查登录结果是否为空或用户信息是否为空
                if (loginResult != null && loginResult.getUser() != null) {
                    AppState2.currentUser = loginResult.getUser();
                    // Same unregister-time detour as the WeChat path, using request 501.
                    if (!TextUtils.isEmpty(loginResult.getUser().getUnregistTime())) {
                        UnRegisterActivity.start(mActivity, 501, loginResult.getUser().getUnregistTime());
                    } else {
                        onLoginSuccess();
                    }
                }
            }
        });
    }

    /**
     * 还原经过异或处理的资源 id
     */
    private static int decodeResId(int value) {
        // Splits the int into its four bytes, from low to high, so each byte can be XORed on its
        // own.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // XOR with the full int constant sets high bits, but only the low 8 bits survive the
            // 0xff masks below, so each byte is in effect XORed with 0x5c. For example, 0x01020304
            // becomes 0x5d5e5f58, and applying the method again gives back 0x01020304.
            bytes[i] ^= 0xbb0abd5c;
        }
        // Reassembles the bytes in the same order they were split, masking each one to 8 bits
        // first.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also starts MainActivity when needed, so that backing out of a login opened alone does
        // not leave the app with no screen.
        exitToMain();
    }

    public void onClick(View v) {
        // Every tap on a bound view hides the keyboard first, including taps that match no case.
        hideSoftInput();
        switch (v.getId()) {
            case R.id.zone_view://选择手机号所属地
                // Request 0 brings back a ZoneBean in onActivityResult.
                startActivityForResult(new Intent(this, ZoneActivity.class), 0);
                break;
            case R.id.button_resend://获取验证码
                String phone = phoneLayout.getEditText().getText().toString();
                if (!DeviceUtils.isMatch(zoneView.getZoneCode(), phone)) {
                    phoneLayout.setError(StringDecrypter.decrypt(""));
                    return;
                } else {
                    phoneLayout.setError("");
                }

                // Passes this activity as both context and callback; the outcome arrives in
                // onSuccess or onFailure.
                LoginHelper.sendCode(phone, zoneView.getZoneCode(), this, this);
                if (!codeLayout.getEditText().hasFocus()) {
                    codeLayout.getEditText().requestFocus();
                }
                break;
            case R.id.button_login://登陆
                attemptLogin();
                break;
            case R.id.button_feedback://意见反馈
                String url = StringDecrypter.decrypt("");
                Intent intent = new Intent(StringDecrypter.decrypt(""), Uri.parse(url));
                // Starts the intent only if some activity can handle it, which avoids a crash when
                // none is installed. The statistics event is recorded in both cases.
                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(intent);
                } else {
                    // 提供用户友好的提示，告知没有应用可以处理该 Intent
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                }
                StatisticsData.event(StringDecrypter.decrypt(""));
                break;
            case R.id.wechat_login://微信登录
                TalkingDataSDK.onEvent(this, StringDecrypter.decrypt(""), 0, null);
                // WeChat auth needs the storage permissions and the privacy box. On denial, the
                // dialog is given NextStepType.WECHAT_LOGIN.ordinal(), the same value
                // onPermissionsGranted checks before resuming WeChat auth.
                PermissionHelper.requestStoragePermissions(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (!checkPrivacyAgreed()) {
                            return;
                        }

                        wechatApi.requestAuth();
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions) {
                        DialogUtils.showMicrophonePermissionDialog(mActivity, StringDecrypter.decrypt(""), NextStepType.WECHAT_LOGIN.ordinal(), null);
                    }
                });
                break;
            case R.id.textView_register: // 注册
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                // The static registerType is set before the start so RegisterActivity knows which
                // flow to show: 1 for registration with request 100, 2 for reset with request 101.
                // Only 100 is handled on return.
                RegisterActivity.registerType = 1;//第一个界面
                startActivityForResult(registerIntent, 100);
                TalkingDataSDK.onEvent(this, StringDecrypter.decrypt(""), 0, null);
                break;
            case R.id.textView_reset_password:    // 重置密码
                Intent resetIntent = new Intent(this, RegisterActivity.class);
                RegisterActivity.registerType = 2;
                startActivityForResult(resetIntent, 101);
                TalkingDataSDK.onEvent(this, StringDecrypter.decrypt(""), 0, null);
                break;
            case R.id.show_psw://明文密码
                int currentPosition = codeLayout.getEditText().getSelectionEnd(); //保存以前光标的位置
                // Decides the current state from the field's transformation method rather than
                // from show_psw's selected state.
                if (codeLayout.getEditText().getTransformationMethod()
                        instanceof HideReturnsTransformationMethod) {
                    show_psw.setSelected(false);
                    codeLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //改变可见参数后在用setTransformationMethod设置
                    show_psw.setSelected(true);
                    codeLayout.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 设置可见的密码
                }
                if (codeLayout.getEditText().getText() != null) {
                    String text = codeLayout.getEditText().getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        // Puts the cursor back only when the saved position still fits the text,
                        // so setSelection cannot go out of range.
                        if (currentPosition >= 0 && currentPosition <= text.length()) {
                            codeLayout.getEditText().setSelection(currentPosition);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and drops pending ticks, so nothing touches views after
        // destruction.
        hideSoftInput();
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        handler.removeCallbacksAndMessages(null);
        // Also unregistered in onStop; the handler is registered again in each onResume.
        SMSSDK.unregisterEventHandler(smsEventHandler);

        // 取消监听
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens are ignored entirely.
        if (resultCode != RESULT_OK) {
            return;
        }
        //国家编码
        if (requestCode == 0) {
            ZoneBean zoneBean = data.getParcelableExtra(StringDecrypter.decrypt(""));
            if (zoneBean != null) {
                zoneView.setZone(zoneBean);
            }
        } else if (requestCode == 100) {//注册完返回结果
            // After registration, the saved phone and password are put back into the fields and a
            // login starts at once without a code.
            if (progressDialog != null)
                progressDialog.show();
            codeLayout.getEditText().setText(LoginActivity.savedPassword);
            phoneLayout.getEditText().setText(LoginActivity.savedPhone);
            ZoneBean zoneBean = data.getParcelableExtra(StringDecrypter.decrypt(""));
            if (zoneBean != null) {
                zoneView.setZone(zoneBean);
            }
            doLoginWithoutCode();
            TalkingDataSDK.onEvent(this, StringDecrypter.decrypt(""), 0, null);
        } else if (requestCode == 501) {
            if (data != null) {
                boolean isOk = data.getBooleanExtra(StringDecrypter.decrypt(""), false);
                if (isOk) {
                    syncUserData();
                } else {
                    AppState2.currentUser.setStatus(1);
                    DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
                    PushManager.getInstance().setUserAlias();
                    finish();
                }
            } else {
                syncUserData();
            }
        }
    }

    @Override
    protected void bindListener() {
        zoneView.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        xm_login.setOnClickListener(this);
        wechat_login.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        final TextView rightText = topBar.getTextView_right();
        // Called once before the listener is attached to set up the opening mode; each later tap
        // on the right text toggles it again.
        switchAuthMode(rightText);
        topBar.setRightTextClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                switchAuthMode(rightText);
            }
        });
        topBar.setNavigationClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                exitToMain();
            }
        });
        textView_register.setOnClickListener(this);
        textView_reset_password.setOnClickListener(this);
        show_psw.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // LoginHelper.init runs before createEventHandler so the handler is built on an
        // initialised helper. The WeChat helper gets the application context rather than the
        // activity.
        LoginHelper.init();
        smsEventHandler = LoginHelper.createEventHandler(this);
        wechatApi = new WeChatAuth(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves resultExtra at -1 and bottomHidden false, so bottom_view
            // stays visible.
            resultExtra = getIntent().getIntExtra(StringDecrypter.decrypt(""), -1);
            bottomHidden = getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false);
        }
        bottom_view.setVisibility(bottomHidden ? View.GONE : View.VISIBLE);
        // 登录页面
        TalkingDataSDK.onEvent(this, StringDecrypter.decrypt(""), 0, null);
    }

    @Override
    protected void initView() {

        phoneLayout = findViewById(R.id.inputLayout_phone);
        // The phone field is sized for 11 characters and the code field for 4.
        phoneLayout.setEms(11);
        phoneLayout.setHint(StringDecrypter.decrypt(""));
        phoneLayout.setInputType(InputType.TYPE_CLASS_PHONE);

        codeLayout = findViewById(R.id.inputLayout_yanzhengma);
        codeLayout.setEms(4);
        codeLayout.setHint(getString(decodeResId(592271984)));
        codeLayout.setInputType(InputType.TYPE_CLASS_NUMBER);

        resendButton = (TextView) findViewById(R.id.button_resend);
        loginButton = (Button) findViewById(R.id.button_login);
        feedbackButton = (TextView) findViewById(R.id.button_feedback);
        Drawable drawable = DrawableFactory.createDefaultButtonDrawable(this);
        loginButton.setBackground(drawable);

        // Created only once and reused for every request; many callbacks still check it for null
        // before use.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        PolicyDialog helper = new PolicyDialog(this);

        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());// 设置链接文本可点击
        // Makes the privacy text's links clickable through LinkMovementMethod.
        tvPrivacy.setText(helper.buildPrivacyText(StringDecrypter.decrypt("")));
    }

    @Override
    protected void setActiContentView() {
        // Registers with EventBus here so that onWechatLogin can receive codes; onDestroy
        // unregisters it.
        setContentView(decodeResId(592469046));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Waits until a device id has been loaded and saved before resuming the step named by
        // requestCode. The resumed step runs on the UI thread because it touches views.
        hidePermissionAlert();
        EventBus.getDefault().post(new StringListHolder(list));
        DeviceIdHelper.loadAndSaveDeviceId(mActivity, new DeviceIdHelper.DeviceIdCallback() {
            @Override
            public void onDeviceId(String deviceId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (requestCode == NextStepType.PHONE_LOGIN.ordinal()) {
                            attemptLogin();
                        } else if (requestCode == NextStepType.WECHAT_LOGIN.ordinal() && checkPrivacyAgreed()) {
                            wechatApi.requestAuth();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        hidePermissionAlert();
        // Any denied request ends with an error toast and no retry.
        ToastHelper.showToastRes(decodeResId(592271598), ToastHelper.ToastType.ERROR);
    }

    @Override
    public void onSuccess() {
        countdownSeconds = 60;
        resendButton.setEnabled(false);
        startCountdown();
        if (progressDialog != null) {
            progressDialog.setMessage(getString(decodeResId(592273093)));
            progressDialog.show();
        }
    }

    @Override
    public void onFailure(String error) {
        // Sending failed, so resend is enabled again right away through showCodeSendError.
        showCodeSendError(error);
    }

    public void onCodeSendFailed() {
        // Unlike onFailure, this keeps the countdown going instead of re-enabling resend.
        onCodeVerifyFailed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions 处理请求结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is resumed; onStop unregisters it.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLogin(CodeMessage login) {
        if (login.code == 1) {
            wechatCode = login.message;
            loginWithWechat();
        }
    }
}
