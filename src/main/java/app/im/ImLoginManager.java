/*
 * Coordinates IM SDK login for the current app user. login queues each caller and lets only one
 * attempt run while loggingIn is set. It reuses an existing session for the same user ID,
 * initializes the SDK on first need, logs out a different user, then logs in with the stored
 * signature. Success and failure both post a ToggleRecord event, clear loggingIn, and notify and
 * empty the queued callbacks. Success also configures offline push, sends the user's profile,
 * registers the SDK listener and starts the conversation and group-system managers. verifySession
 * fetches a missing signature before logging in, and logout clears the session state.
 */
package app.im;

import app.AppState2;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.common.Dictionary;

import logging.Logger;

import app.event.EventDispatcher;

import app.AppFlags;
import app.text.TextCodec;
import app.data.model.ImLogoutEvent;
import net.evretro.idea.events.ToggleRecord;
import app.listener.ImSdkListener;
import app.im2.ImLogin;
import app.im2.ImSdkInit;
import app.draft.db.PushManager;
import app.collect.AutoGiftManager;
import app.collect.CallbackDispatcher;
import app.conversation.AdvancedMessageNotifier;
import app.conversation.GroupSysMessageManager;
import app.chat2.ChatNotifier;
import app.chat2.ConversationManager;
import app.window.RomDetector;

/**
 * 统一管理IM登录状态
 */
public class  ImLoginManager {
    private static ImLoginManager instance;
    /**
     * Holds callers waiting on the current attempt. Whichever of onLoginSucceeded or
     * notifyLoginFailed ends the attempt notifies all of them and clears the list.
     */
    private List<LoginCallback> callbacks = new ArrayList<>();
    /**
     * Guards initSdk so SDK initialization runs at most once per manager instance.
     */
    private boolean initialized = false;
    /**
     * True from the start of an attempt until it succeeds or fails, or until logout succeeds.
     * While true, further login calls only queue their callback.
     */
    public boolean loggingIn = false;
    private boolean loginPending = false;

    public boolean forceLogin = false;
    public boolean refreshRequired = false;


    /**
     * Created on the first successful login and reused, so addIMSDKListener and
     * removeIMSDKListener in logout work on the same object.
     */
    private ImSdkListener imListener;

    public static ImLoginManager getInstance() {
        if (instance == null) {
            synchronized (ImLoginManager.class) {
                if (instance == null) {
                    instance = new ImLoginManager();
                }
            }
        }
        return instance;
    }

    public void login(LoginCallback callback) {
        // 登录被禁用时仅记录日志并返回
        if (AppFlags.imLoginDisabled) {
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            return;
        }
        
        getInstance().loginPending = false;

        // The callback is queued before the in-progress check, so a second caller still hears the
        // result of the running attempt. Null entries are allowed and are skipped when notifying.
        callbacks.add(callback);

        // 防止重复登录
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        // With no logged-in app user, the attempt fails at once; notifyLoginFailed resets
        // loggingIn and flushes the queue.
        if (AppState2.currentUser == null || !AppState2.currentUser.hasLogin()) {
            notifyLoginFailed(TextCodec.decryptText(""), 0);
            return;
        }

        // 已登录，检查是否是同一用户
        String loginUser = V2TIMManager.getInstance().getLoginUser();
        String currentUserId = String.valueOf(AppState2.currentUser.getId());
        // If the SDK already holds this user, the network login is skipped and the success path
        // runs directly. A null or empty loginUser never matches, since the ID string is non-null.
        if (currentUserId.equals(loginUser)) {
            onLoginSucceeded();
            return;
        }

        // 登录前初始化SDK
        if (!initialized) {
            initSdk();
            initialized = true;
        }

        // 如果已经有其他用户登录，先登出
        if (!TextUtils.isEmpty(loginUser)) {
            V2TIMManager.getInstance().logout(null);
        }

        // onStart goes only to the current caller, and only when a real SDK login is about to be
        // attempted.
        if (callback != null) {
            callback.onStart();
        }

        // 登录IMSDK
        String imSignature = Dictionary.INSTANCE.getImSignature();
        // An empty signature fails without contacting the SDK. verifySession exists to fill it in
        // beforehand.
        if (!TextUtils.isEmpty(imSignature)) {
            ImLogin.login(currentUserId, imSignature, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    onLoginSucceeded();
                }

                @Override
                public void onError(int code, String msg) {
                    notifyLoginFailed(msg, code);
                }
            });
        } else {
            notifyLoginFailed(TextCodec.decryptText(""), 0);
        }
    }

    /**
     * 检查当前是否已登录IM
     */
    public boolean isLoggedIn() {
        String loginUser = V2TIMManager.getInstance().getLoginUser();
        // Any non-empty login user in the SDK counts as logged in.
        return !TextUtils.isEmpty(loginUser);
    }

    public void configureOfflinePush() {
        if (!isLoggedIn()) {
            return;
        }
        int manufacturer = RomDetector.getRomCode();
        String token = PushManager.deviceToken;
        // Offline push is configured only with a non-empty device token and a positive ROM code;
        // otherwise nothing is sent.
        if (TextUtils.isEmpty(token) || manufacturer <= 0) {
            return;
        }

        V2TIMOfflinePushConfig offlinePushConfig = new V2TIMOfflinePushConfig(manufacturer, token);

        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(offlinePushConfig, null);
    }

    /**
     * Managers are set up and the ToggleRecord event is posted before loggingIn is cleared and the
     * queued callbacks run.
     */
    private void onLoginSucceeded() {
        // 后续管理器初始化（IM登录完成后）
        initManagers();

        EventDispatcher.getInstance().post(new ToggleRecord(true, null, 0));

        loggingIn = false;
        for (LoginCallback cb : callbacks) {
            if (cb != null) {
                cb.onLoginSuccess();
            }
        }
        callbacks.clear();
        if (imListener == null) {
            imListener = new ImSdkListener();
        }
        V2TIMManager.getInstance().addIMSDKListener(imListener);

        // IM登录成功后初始化会话管理
        ConversationManager.getInstance().init();

        GroupSysMessageManager.getInstance().initForCurrentUser();
    }

    /**
     * 登录成功后初始化相关管理器
     */
    private void initManagers() {
        // Calling getInstance here makes sure both notifier singletons exist once the IM session
        // is up.
        ChatNotifier.getInstance();
        AdvancedMessageNotifier.getInstance();



        // 注册离线推送
        configureOfflinePush();

        // 获取自己的用户信息并设置到IM
        ImLoginManager.getInstance().updateSelfInfo();
    }

    private void initSdk() {
        ImSdkInit.init(DrawApplication.getInstance());
    }


    /**
     * Mirrors the success path: posts the event, clears loggingIn, then notifies and empties the
     * queue.
     */
    private void notifyLoginFailed(String message, int code) {
        EventDispatcher.getInstance().post(new ToggleRecord(false, message, code));

        loggingIn = false;
        for (LoginCallback cb : callbacks) {
            if (cb != null) {
                cb.onFailed(message);
            }
        }
        callbacks.clear();
    }

    public void verifySession(LoginCallback callback) {
        // On success this goes through login, so the normal queueing applies. On failure only this
        // caller is told, and loggingIn is left untouched.
        CallbackDispatcher.ResultListener resultListener = new CallbackDispatcher.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                ImLoginManager.getInstance().login(callback);
            }

            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };

        // A missing signature is synced from the dictionary source first; otherwise login starts
        // immediately.
        if (Dictionary.INSTANCE.signatureIsEmpty()) {
            AutoGiftManager.getInstance().syncDictionary(resultListener);
        } else {
            resultListener.onSuccess(null);
        }
    }

    /**
     * Local state is reset only inside the SDK success callback. On error, loggingIn, the
     * signature and the listener are left as they were.
     */
    public void logout() {
        if (!isLoggedIn()) {
            return;
        }
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {

                loggingIn = false;
                // Clearing the signature makes the next verifySession sync it again before logging
                // in.
                Dictionary.INSTANCE.setmIMSignature(null);
                EventDispatcher.getInstance().post(new ImLogoutEvent());
                V2TIMManager.getInstance().removeIMSDKListener(imListener);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * 登录回调接口
     */
    public interface LoginCallback {
        void onStart();

        void onLoginSuccess();

        void onFailed(String message);
    }



    public void updateSelfInfo() {
        if (!isLoggedIn()) {
            return;
        }

        // Requires both an SDK session and a logged-in app user; otherwise nothing is sent.
        if (AppState2.currentUser == null || !AppState2.currentUser.hasLogin()) {
            return;
        }

        GroupInfoManager.getInstance().fetchUserInfo(String.valueOf(AppState2.currentUser.getId()), new GroupInfoManager.UserInfoCallback() {
            @Override
            public void onSuccess3(List<V2TIMUserFullInfo> userInfoList) {
                if (userInfoList != null && userInfoList.size() > 0) {
                    // Only the first returned profile is edited and sent back.
                    V2TIMUserFullInfo userInfo = userInfoList.get(0);
                    String url = AppState2.currentUser.getAvatar();
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + url);
                    // 在头像地址上附加头像框信息
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains(TextCodec.decryptText(""))) {
                            String[] split = url.split(TextCodec.decryptText(""));
                            if (split.length == 2) {
                                url = split[0] + TextCodec.decryptText("") + AppState2.currentUser.getHeadBox();
                            }
                        } else if (url.contains(TextCodec.decryptText(""))) {
                            url = url + TextCodec.decryptText("") + AppState2.currentUser.getHeadBox();
                        } else {
                            url = url + TextCodec.decryptText("") + AppState2.currentUser.getHeadBox();
                        }

                    }
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + url);
                    // Overwrites face URL and nickname on the fetched profile before sending it;
                    // the outcome of setSelfInfo is ignored.
                    userInfo.setFaceUrl(url);
                    userInfo.setNickname(AppState2.currentUser.getRealName());
                    V2TIMManager.getInstance().setSelfInfo(userInfo, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

}
