package net.evretro.draw.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.fly.verify.datatype.VerifyResult;
import cn.smssdk.EventHandler;

import app.AppState2;
import app.api.UserApi;
import app.draft.db.ApiManager;
import app.draft.db.DraftDao;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import net.evretro.database.managers.ActivityTracker2;
import net.evretro.hsj.activities.PreLoginActivity;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.LoginResult;
import net.evretro.hsj.model.result.ResultBase;

/**
 * Logging in and the SMS codes it needs. A login that succeeds keeps its user as the current one
 * (AppState2.currentUser); the actions that need a login open the login screens and get the login
 * they end in. The SMS codes are sent and checked by the app's server (UserApi smsCode / checkSmsCode).
 */
public class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();
    /** The caller waiting for the login screens' answer. */
    private static LoginCallback pending;

    /** What a login is asked for. */
    public enum RESIDENT_OPT {
        LOGIN, RESIDENT_OPT_PAINT_ADD_PIC
    }

    public interface LoginCallback {
        default void onStart() {
        }

        void onSuccess(LoginResult result);

        void onFailed(String msg);

        default void onCancel() {
        }
    }

    /** The answer of the server to a request for an SMS code or to a code check. */
    public interface SmsCallback {
        /** Called when the request is sent, before the answer. */
        default void showLoading() {
        }

        void onSuccess();

        void onFailure(String msg);
    }

    /** type 1 logs in with an SMS code, any other with the password (already digested). */
    public static class LoginParams {
        public int type;
        public String phone;
        public String password;
        public String zoneCode;
        public String deviceInfo;
        public String versionName;
        public String openId;
        public String accessToken;
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    private static UserApi userApi() {
        return ApiManager.getInstance().createDefaultService(UserApi.class);
    }

    /** Keeps a logged-in user as the current one and stores it for the next start. */
    static void keepUser(LoginUser user) {
        AppState2.currentUser = user;
        DraftDao.getInstance().saveLoginUser(user, 1);
    }

    public void login(LoginParams params, final LoginCallback callback) {
        callback.onStart();
        ApiCall<LoginResult> call = params.type == 1
                ? userApi().loginByCodeNoAppId(params.phone, params.password, params.deviceInfo, params.versionName,
                        params.openId, params.accessToken, AppState2.extraInfo, params.zoneCode)
                : userApi().loginByPhoneNoAppId(params.phone, params.password, params.deviceInfo, params.versionName,
                        params.openId, params.accessToken, AppState2.extraInfo, params.zoneCode);
        call.enqueue(loginCallback(callback));
    }

    /** Logs in with the token of a one-tap (operator) verification. */
    public static void loginWithVerifyResult(Activity activity, VerifyResult result, final LoginCallback callback) {
        callback.onStart();
        userApi().loginByMobTech(result.getToken(), result.getOpToken(), result.getOperator(), AppState2.extraInfo,
                Build.MODEL, DeviceUtils.getVersionName(activity), Build.VERSION.RELEASE, AppState2.getChannel())
                .enqueue(loginCallback(callback));
    }

    private static ApiCallback<LoginResult> loginCallback(final LoginCallback callback) {
        return new ApiCallback<LoginResult>() {
            @Override
            public void onFailure(ApiCall<LoginResult> call, Throwable t) {
                callback.onFailed(t.getMessage());
            }

            @Override
            public void onResponse(ApiCall<LoginResult> call, Response2<LoginResult> response) {
                LoginResult result = response.body();
                if (result != null && result.getStatus() == 1 && result.getUser() != null) {
                    keepUser(result.getUser());
                    LoginCallback waiting = pending;
                    pending = null; // taken first: the screen's answer may finish it, which answers what still waits
                    callback.onSuccess(result);
                    if (waiting != null) {
                        waiting.onSuccess(result);
                    }
                } else {
                    callback.onFailed(result == null ? response.errorMessage() : result.getMsg());
                }
            }
        };
    }

    /** Answers the caller waiting for the login screens once: with the user they logged in, else its onCancel. */
    public static void answerPending(LoginUser user) {
        LoginCallback waiting = pending;
        pending = null;
        if (waiting != null && user != null && user.hasLogin()) {
            LoginResult result = new LoginResult();
            result.setUser(user);
            waiting.onSuccess(result);
        } else if (waiting != null) {
            waiting.onCancel();
        }
    }

    /** Opens the login screens over the current page; the login they end in goes to the callback. */
    public void requireLogin(LoginCallback callback) {
        pending = callback;
        PreLoginActivity.start(ActivityTracker2.getInstance().getCurrentActivity(), -1);
    }

    public void login(LoginCallback callback) {
        requireLogin(callback);
    }

    /** True when the user may go on; a logged-out user is sent to the login screen, whose login goes to the callback. */
    public boolean login(Context context, RESIDENT_OPT opt, LoginCallback callback, int vipId) {
        LoginUser user = AppState2.currentUser;
        if (user != null && user.hasLogin()) {
            return true;
        }
        if (context instanceof Activity) {
            pending = callback;
            PreLoginActivity.start((Activity) context, -1);
        }
        return false;
    }

    public boolean checkResidentOption(Context context, RESIDENT_OPT opt, LoginCallback callback, int vipId, boolean show) {
        return login(context, opt, callback, vipId);
    }

    /** The SMS service runs through the app's server, so the SDK needs no set-up. */
    public static void init() {
    }

    /** A handler for the SMS SDK's events; the codes come from the app's server, so it gets none. */
    public static EventHandler createEventHandler(Object listener) {
        return new EventHandler();
    }

    public static void sendCode(String phone, String zone, Context context, final SmsCallback callback) {
        callback.showLoading();
        userApi().sendSmsCode(phone, zone).enqueue(resultCallback(callback));
    }

    public static void verifyCode(String phone, String code, String zone, final SmsCallback callback) {
        callback.showLoading();
        userApi().checkSmsCode(phone, code, zone).enqueue(resultCallback(callback));
    }

    private static <T extends ResultBase> ApiCallback<T> resultCallback(final SmsCallback callback) {
        return new ApiCallback<T>() {
            @Override
            public void onFailure(ApiCall<T> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }

            @Override
            public void onResponse(ApiCall<T> call, Response2<T> response) {
                T result = response.body();
                if (result != null && result.getStatus() == 1) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(result == null ? response.errorMessage()
                            : TextUtils.isEmpty(result.getMsg()) ? "" : result.getMsg());
                }
            }
        };
    }
}
