/*
 * Presents the screen where a user picks a sign-in route and carries each route through to a
 * logged-in session or back out. initView registers on AppEventBus and wires the views, and every
 * route button except close is gated on the agreement checkbox. The WeChatAuth route asks for
 * authorization, receives the code through onWechatLogin, then either logs in (server code 1) or
 * registers (code 2). The id-card and account routes report back through onActivityResult, as does
 * the deregistration screen, whose answer may lead to a full logout. The methods share
 * AppState2.currentUser, the loginInProgress guard and two upload flags, and every exit passes
 * through finish, which answers LoginHelper.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.utils.ThemeUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Stack;

import net.evretro.hsj.R;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.IdCardLoginResult;
import net.evretro.hsj.model.result.WeChatRegisterResult;
import net.evretro.hsj.model.result.WechatLoginResult;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ToastHelper;

import ui2.ActivityUtils;
import app.util.AdUtil;

import app.collect.LoginGuard;

import app.text.TextCodec;

import app.data.model.CodeMessage;

import app.im.GroupInfoManager;
import app.im.ImLoginManager;

import app.wechat.WeChatAuth;

import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.ApiManager;
import app.draft.db.DraftDao;
import app.draft.db.PushManager;

import app.api.UserApi;

import app.theme2.ThemeDrawables;

import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import app.util3.PolicyDialog;
import app.util3.OneClickLogin;
import app.draft.stats.DraftStatistics;
import net.evretro.hsj.common.Dictionary;
import app.collect.CallbackDispatcher;
import app.collect.AutoGiftManager;
import app.util3.RecommendCache;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.WorkBrowseTracker;

import app.ui.DebouncedClickListener;

import bus.AppEventBus;

import app.listener2.ResultStatusCallback;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import app.AppState;
import app.AppState2;

import app.theme.ThemeItem;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreLoginActivity extends BaseActivity {

    /**
     * 关闭按钮
     */
    public ImageView mCloseImg;
    public View mWcLoginBtn;
    public View mPhoneLoginBtn;
    public View mNotDownView;
    public CheckBox mCheckBox;
    public TextView tvAgreement;

    public WeChatAuth loginApi;
    public ProgressDialog progressDialog;
    public View mAccountLoginBtn;
    /**
     * The authorization code from the latest CodeMessage event; onWechatLogin sets it just before
     * startWeChatLogin sends it unchanged.
     */
    public String wechatCode = "";
    /**
     * Holds -1 when the launching intent lacks the extra; completeLogin only adds it to the result
     * intent when it differs from -1, and the quick-login route passes it on to LoginGuard.
     */
    public int extraValue;
    /**
     * openId and accessToken are filled only when the login answer has code 2, and
     * registerWeChatUser reads both.
     */
    public String openId;
    public String accessToken;

    /**
     * Blocks a second startWeChatLogin while one request is pending; both callbacks reset it, and
     * so does readIntentExtra.
     */
    public boolean loginInProgress;
    public View idCardLogin;
    /**
     * Both flags start false in logoutUser and are set by their own upload callbacks;
     * logoutRunnable needs both to be true.
     */
    public boolean recommendTrackUploadSuccess;
    public boolean workBrowseTrackUploadSuccess;

    @Override
    public void setActiContentView() {
        setContentView(R.layout.mmd_activity_prelogin);
    }

    /**
     * The int goes under the same key that readIntentExtra reads, with -1 as that method's
     * default.
     */
    public static void start(Activity activity, int extra) {
        Intent intent = new Intent(activity, PreLoginActivity.class);
        intent.putExtra(TextCodec.decryptText(""), extra);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int extra, int code) {
        Intent intent = new Intent(activity, PreLoginActivity.class);
        intent.putExtra(TextCodec.decryptText(""), extra);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The dialog is created once and reused by both the login and the register requests.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        loginApi = new WeChatAuth(getApplicationContext());
        readIntentExtra();
    }

    /**
     * Called from initData and again from onNewIntent, so an instance that is reused for a new
     * launch picks up the new extra and can start a WeChatAuth login again.
     */
    public final void readIntentExtra() {
        loginInProgress = false;
        Intent intent = getIntent();
        if (intent != null) {
            extraValue = intent.getIntExtra(TextCodec.decryptText(""), -1);
        }
        TalkingDataSDK.onEvent(this, TextCodec.decryptText(""), 0.0, null);
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        // Registration lets onWechatLogin receive CodeMessage events; onDestroy removes it.
        AppEventBus.getDefault().register(this);
        mCloseImg = (ImageView) findViewById(R.id.mmd_s_prelogin_close);
        mWcLoginBtn = findViewById(R.id.mmd_s_prelogin_wechat);
        mPhoneLoginBtn = findViewById(R.id.tv_quickly_login);
        mNotDownView = findViewById(R.id.no_download_view);
        mCheckBox = findViewById(R.id.cb_check_agreen);
        tvAgreement = findViewById(R.id.tv_agreement);
        mAccountLoginBtn = findViewById(R.id.tv_account_login);
        idCardLogin = findViewById(R.id.tv_id_card_login);

        // The dp sizes are turned into pixels by DisplayUtils before the drawables are built.
        mWcLoginBtn.setBackground(ThemeDrawables.createRoundedStrokeDrawable(DisplayUtils.dpToPx(8.0f),
                0, DisplayUtils.dpToPx(0.33f),
                ResourceHelper.getColor(R.color.mmd_theme_default_line_color)));

        mAccountLoginBtn.setBackground(ThemeDrawables.createRoundedStrokeDrawable(DisplayUtils.dpToPx(17.0f),
                0, DisplayUtils.dpToPx(0.33f),
                ResourceHelper.getColor(R.color.mmd_theme_default_line_color)));

        idCardLogin.setBackground(ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(17.0f),
                        ResourceHelper.getColor(R.color.mmd_bg_default_gray)));
        PolicyDialog policyDialog = new PolicyDialog(this);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(policyDialog.buildAgreementText(TextCodec.decryptText("")));

        // GONE removes the id-card button from the layout altogether when the feature check fails;
        // its listener is still bound in bindListener.
        idCardLogin.setVisibility(ActivityUtils.isFeatureEnabled(this, AppState.idCardLoginFeature) ? View.VISIBLE : View.GONE);

    }

    @Override
    public void bindListener() {
        mCloseImg.setOnClickListener(clickListener);
        mWcLoginBtn.setOnClickListener(clickListener);
        mPhoneLoginBtn.setOnClickListener(clickListener);
        mAccountLoginBtn.setOnClickListener(clickListener);
        idCardLogin.setOnClickListener(clickListener);
        mNotDownView.setOnClickListener(clickListener);
    }

    /**
     * Each route except close calls checkAgreement first, and a false answer ends the click after
     * the warning toast. The request codes tie into onActivityResult: 5104 gets its own branch,
     * while 5103 and 5102 fall into the branch that forwards the result.
     */
    @SuppressLint("NonConstantResourceId")
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.mmd_s_prelogin_close:
                    PreLoginActivity.this.navigateToMain();
                    break;
                case R.id.mmd_s_prelogin_wechat:
                    TalkingDataSDK.onEvent(mActivity, TextCodec.decryptText(""), 0.0, null);
                    if (checkAgreement()) {
                        // requestAuth returns nothing here; the code arrives later as a
                        // CodeMessage event handled by onWechatLogin.
                        loginApi.requestAuth();
                    }
                    break;
                case R.id.tv_id_card_login:
                    if (checkAgreement()) {
                        IdCardLoginActivity.startForResult(mActivity, 5104, false);
                    }
                    break;
                case R.id.tv_account_login:
                    if (checkAgreement()) {
                        mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), 5103);
                    }
                    break;
                case R.id.tv_quickly_login:
                    if (checkAgreement()) {
                        // The Handler is created on the UI thread, so it is bound to the main
                        // looper.
                        LoginGuard.verifyAndLogin(PreLoginActivity.this, extraValue, new Handler(), 5102);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; navigateToMain may still start
        // MainActivity before it calls finish.
        navigateToMain();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes claimed by the base class's storage permission handling stop here. Any
        // result other than RESULT_OK is ignored, so the screen stays open.
        if (isStoragePermissionActivityResult(requestCode)) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // 5101 comes back from UnRegisterActivity. A true boolean extra, or no data at all,
            // starts the logout through startThirdPartyFlow; a false one keeps the user, saves
            // status 1 and closes without setResult or the theme reload done in completeLogin.
            if (requestCode == 5101) {
                // 注销操作
                if (data != null) {
                    if (data.getBooleanExtra(TextCodec.decryptText(""), false)) {
                        startThirdPartyFlow();
                    } else {
                        AppState2.currentUser.setStatus(1);
                        DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
                        PushManager.getInstance().setUserAlias();
                        finish();
                    }
                } else {
                    startThirdPartyFlow();
                }

            } else if (requestCode == 5104) {
                if (data != null) {
                    showBaseLoadingDialog();
                    loginWithIdCard(data.getStringExtra(TextCodec.decryptText("")), data.getStringExtra(TextCodec.decryptText("")));
                }

            } else {
                // Covers 5102, 5103 and any other code: the child's data, if any, goes to the
                // caller unchanged before closing.
                if (data != null) {
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            }

        }
    }

    /**
     * 微信登录
     */
    public final void startWeChatLogin() {
        if (loginInProgress) {
            return;
        }
        loginInProgress = true;
        // Built as app name, a separator, then version name; registerWeChatUser builds the same
        // value.
        String appInfo = AdUtil.getAppName() + TextCodec.decryptText("") + AdUtil.getVersionName();
        String deviceName = DeviceUtils.getDeviceName(this);
        progressDialog.setTitle(TextCodec.decryptText(""));
        progressDialog.show();
        loginApi.loginWithWeChat(wechatCode, -1, null, deviceName, appInfo, new WeChatAuth.ResultCallback<WechatLoginResult>() {
            @Override
            public void onSuccess(WechatLoginResult result) {
                // The dialog closes before the result is checked, so a null result or null data
                // ends silently with no toast.
                getProgressDialog().dismiss();
                loginInProgress = false;
                if (result == null || result.getData() == null) {
                    return;
                }
                // Code 1 is a finished login, code 2 means there is no account yet and leads to
                // registration, and any other code shows the server message as an error.
                if (result.getData().getCode() == 1) {
                    LoginUser user = result.getData().getUser();
                    // Read before currentUser is replaced so completeLogin can tell whether the
                    // theme changed with the account.
                    int oldThemeId = ThemeUtils.getCurrentThemeId();
                    if (user != null) {
                        AppState2.currentUser = user;
                        //注销中跳转注销页面
                        if (!TextUtils.isEmpty(user.getUnregistTime())) {
                            UnRegisterActivity.start(mActivity, 5101, user.getUnregistTime());
                            return;
                        }
                        // completeLogin runs these three steps again, so on this path the status,
                        // the save and the alias are each done twice.
                        AppState2.currentUser.setStatus(1);
                        PushManager.getInstance().setUserAlias();
                        DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
                        completeLogin(oldThemeId);
                    } else {
                        String msg = TextCodec.decryptText("") + result.getMsg();
                        ToastHelper.showToast(msg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }

                } else if (result.getData().getCode() == 2) {
                    setOpenId(result.getData().getOpenid());
                    setAccessToken(result.getData().getAccessToken());
                    registerWeChatUser();
                } else {
                    String msg = TextCodec.decryptText("") + result.getMsg();
                    ToastHelper.showToast(msg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }

            }

            @Override
            public void onFail(String msg) {
                loginInProgress = false;
                // An empty or null message from the failure is replaced by a fixed text.
                String content = TextUtils.isEmpty(msg) ? TextCodec.decryptText("") : msg;
                ToastHelper.showToast(content, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                getProgressDialog().dismiss();
            }
        });

    }

    public final void startThirdPartyFlow() {
        // Logout runs whether the alias deletion succeeds or fails, so a push-service error never
        // blocks it.
        PushManager.getInstance().deleteAlias(new ResultStatusCallback() {
            @Override
            public void onError(String errorInfo) {
                logoutUser();
            }

            @Override
            public void onSuccess() {
                logoutUser();
            }
        });
    }

    public final boolean checkAgreement() {
        // Returns false after a warning toast when the box is unchecked; callers then skip their
        // route.
        if (!mCheckBox.isChecked()) {
            ToastHelper.showToast(getString(R.string.mmd_toast_agree_terms), ToastHelper.ToastType.TOAST_TYPE_WARNING);
            return false;
        } else {
            return true;
        }
    }

    public final void logoutUser() {
        // The runnable is only built here. It runs later through logoutRunnable, after both
        // uploads below have called back; if either callback never arrives, the logout never
        // happens.
        final Runnable runnable = () -> {
            DraftStatistics.getInstance().uploadData(true);
            // Status 0 is saved before loginOut so the stored record still holds the user being
            // logged out.
            DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 0);
            // A failure in onRelease is swallowed so the remaining cleanup steps still run.
            try {
                PushManager.getInstance().onRelease();
            } catch (Exception e) {
            }
            // Captured before clearThemeCache so a theme change caused by the logout can be
            // detected below.
            int oldThemeId = ThemeUtils.getCurrentThemeId();
            AppState2.wallet = null;
            AppState2.currentUser.loginOut();
            OneClickLogin.preVerify();
            ImLoginManager.getInstance().logout();
            GroupInfoManager.getInstance().destroy();

            AppPreferences.setIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), -1);
            AppPreferences.setLoginState(false);

            AppState.isLoggedIn = false;
            // Only the first MainActivity found in the tracked stack has its messages cleared; the
            // loop stops there.
            Stack<Activity> activities = ActivityTracker2.getInstance().activities;
            if (activities != null) {
                for (int i = 0; i < activities.size(); i++) {
                    Activity activity = activities.get(i);
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).clearAllMessage();
                        break;
                    }
                }
            }
            int newThemeId = ThemeUtils.getCurrentThemeId();
            AppPreferences.setStringByKey(TextCodec.decryptText(""),"");
            ThemeUtils.clearThemeCache();
            // The id must be a valid UiMode ordinal: with three UiMode values, ids 0 to 2 pass and
            // -1 is skipped. The posted event always carries the Normal mode.
            if (oldThemeId != newThemeId && newThemeId <= UiMode.values().length - 1 && newThemeId >= 0) {
                AppEventBus.getDefault().post(new ThemeItem(ThemeUtils.createThemeModel(UiMode.Normal.ordinal())));
            }


        };
        // 两项上传各自回调后都交给 logoutRunnable
        recommendTrackUploadSuccess = false;
        workBrowseTrackUploadSuccess = false;
        // The flags are reset before either upload starts, so callbacks left over from an earlier
        // logout cannot satisfy the check in logoutRunnable.
        RecommendCache.getInstance().flush(new RecommendCache.CompleteCallback() {
            @Override
            public void onComplete() {
                recommendTrackUploadSuccess = true;
                logoutRunnable(runnable);
            }
        });

        WorkBrowseTracker.getInstance().stopTracking(new WorkBrowseTracker.CompletionCallback() {
            @Override
            public void onComplete() {
                workBrowseTrackUploadSuccess = true;
                logoutRunnable(runnable);
            }
        });

    }

    /** Runs the logout once both track uploads have answered, on the main thread. */
    public final void logoutRunnable(Runnable runnable) {
        if (recommendTrackUploadSuccess && workBrowseTrackUploadSuccess) {
            runOnUiThread(runnable);
        }
    }

    /**
     * Shared end of the login routes: it saves the user as status 1, restores session data and the
     * theme, sets the result and closes. Launched through start(activity, 3), the result intent
     * carries 3 under the extra key; launched with -1 or without the extra, the caller gets a bare
     * RESULT_OK.
     */
    public final void completeLogin(int oldThemeId) {
        AppState2.currentUser.setStatus(1);
        DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
        PushManager.getInstance().setUserAlias();
        ToastHelper.showToast(ResourceHelper.getString(2131821901), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
        // Dictionary sync runs in the background; its success later posts the user on the bus,
        // after this activity may already be gone.
        initUserSession();
        ThemeUtils.reloadTheme();
        DraftStatistics.getInstance().loadLocalData();
        RecommendCache.getInstance().loadState();
        WorkBrowseTracker.getInstance().reload();
        AppState2.currentUser.refreshRecommendList();
        if (extraValue != -1) {
            Intent intent = new Intent();
            intent.putExtra(TextCodec.decryptText(""), extraValue);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        int newThemeId = ThemeUtils.getCurrentThemeId();
        // Same range check as in logoutUser: a theme event is posted only when the id changed and
        // is a valid UiMode ordinal.
        if (oldThemeId != newThemeId && newThemeId <= UiMode.values().length - 1 && newThemeId >= 0) {
            AppEventBus.getDefault().post(new ThemeItem(ThemeUtils.createThemeModel(UiMode.Normal.ordinal())));
        }
        finish();
    }

    /** Every way out of the login screens answers the caller waiting in LoginHelper: a login, or none. */
    @Override
    public void finish() {
        super.finish();
        // currentUser is read after super.finish, so a login that ended in completeLogin hands the
        // new user over.
        LoginHelper.answerPending(AppState2.currentUser);
    }

    public final void navigateToMain() {
        // Starts MainActivity only when nothing sits under this screen. Example: the stack
        // [MainActivity, this] has size 2 with MainActivity first, so no start and finish falls
        // back to it; [another screen, this] starts it; one entry starts it; three or more never
        // do.
        int activityCount = ActivityTracker2.getInstance().activities.size();
        boolean needStartActivity = activityCount <= 1 ||
                (activityCount == 2 && !(ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity));
        if (needStartActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and removes the activities above
            // it, instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    public final void initUserSession() {
        // On success the current user is posted on the bus and Dictionary is initialized; a
        // failure is ignored, so neither step happens.
        AutoGiftManager.getInstance().syncDictionary(new CallbackDispatcher.ResultListener() {
            @Override
            public void onSuccess(Object o) {
                AppEventBus.getDefault().post(AppState2.currentUser);
                Dictionary.INSTANCE.init();
            }

            @Override
            public void onFailed(String s) {
            }
        });
    }

    public final void loginWithIdCard(String idName, String idNumber) {
        // The id of the user held before login goes with the name and number; the answer replaces
        // currentUser.
        ApiManager.getInstance().createDefaultService(UserApi.class).networkFaceIdLogin(AppState2.currentUser.getId(), idName, idNumber)
                .enqueue(new ApiCallback<IdCardLoginResult>() {
            @Override
            public void onFailure(ApiCall<IdCardLoginResult> call, Throwable t) {
                dismissBaseLoadingDialog();
                ToastHelper.show(ResourceHelper.getString(2131821897) + TextCodec.decryptText("") + t.getMessage());
            }

            @Override
            public void onResponse(ApiCall<IdCardLoginResult> call, ApiResponse<IdCardLoginResult> response) {
                // The wallet is cleared on any server answer, even a failed one, before the body
                // is checked.
                AppState2.wallet = null;
                dismissBaseLoadingDialog();
                IdCardLoginResult result = response.body();
                String empty = "";
                // Status 1 with data is handled like WeChatAuth code 1: a user still in
                // deregistration goes to UnRegisterActivity, any other user to completeLogin.
                if (result != null && result.getStatus() == 1) {
                    IdCardLoginResult.IdCardLoginModel data = result.getData();
                    if (data != null) {
                        int oldThemeId = ThemeUtils.getCurrentThemeId();
                        LoginUser user = data.getUser();
                        AppState2.currentUser = user;
                        //注销中跳转注销页面
                        if (!TextUtils.isEmpty(user.getUnregistTime())) {
                            UnRegisterActivity.start(mActivity, 5101, user.getUnregistTime());
                        } else {
                            completeLogin(oldThemeId);
                        }
                    } else {
                        // The server message is appended only when it is not empty; with a null
                        // result, only the fixed prefix is shown.
                        ToastHelper.show(ResourceHelper.getString(2131821897)
                                + (!TextUtils.isEmpty(result.getMsg()) ? TextCodec.decryptText("") + result.getMsg() : empty));
                    }
                } else {
                    ToastHelper.show(ResourceHelper.getString(2131821897)
                            + (result != null ? TextCodec.decryptText("") + result.getMsg() : empty));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLogin(CodeMessage codeMessage) {
        if (codeMessage.code == 1) {
            wechatCode = codeMessage.message;
            startWeChatLogin();
        }
    }

    public final void registerWeChatUser() {
        String appInfo = AdUtil.getAppName() + TextCodec.decryptText("") + AdUtil.getVersionName();
        String deviceName = DeviceUtils.getDeviceName(this);
        // Dismiss first so the dialog can be retitled and shown again for the registration
        // request.
        progressDialog.dismiss();
        progressDialog.setTitle(TextCodec.decryptText(""));
        progressDialog.show();
        loginApi.registerWeChat(openId, accessToken, deviceName, appInfo, new WeChatAuth.ResultCallback<WeChatRegisterResult>() {
            @Override
            public void onSuccess(WeChatRegisterResult result) {
                // On success the new user is saved, the session is started and the phone-binding
                // screen opens. BindPhoneActivity.flowStep is a static field set before the start,
                // so that screen reads 4.
                if (result.getUser() != null) {
                    AppState2.currentUser = result.getUser();
                    AppState2.currentUser.setStatus(1);
                    DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
                    initUserSession();
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                    PushManager.getInstance().setUserAlias();
                    setResult(RESULT_OK);
                    Intent intent = new Intent(mActivity, BindPhoneActivity.class);
                    BindPhoneActivity.flowStep = 4;
                    startActivity(intent);
                } else {
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                }
                getProgressDialog().dismiss();
                // The screen closes after every answer, whether or not a user came back.
                finish();
            }

            @Override
            public void onFail(String msg) {
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                getProgressDialog().dismiss();
                // A failure also closes the screen, answering the waiting LoginHelper caller with
                // the current user.
                finish();
            }
        });
    }

    /**
     * Used by the anonymous callbacks to reach the shared dialog.
     */
    private ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Both setters return the stored value, but registerWeChatUser reads the fields instead.
     */
    private String setOpenId(String openId) {
        this.openId = openId;
        return openId;
    }

    private String setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return accessToken;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets getIntent in readIntentExtra see the new intent's extra instead of the
        // first launch's.
        setIntent(intent);
        readIntentExtra();
    }
}
