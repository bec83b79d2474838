/* Replacement for the IM SDK's V2TIM API: the entry point. Init, login/logout of one user of this process at a time,
 * listeners, profiles and group join/quit, over the in-process IMStore. */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    boolean initialized;
    volatile String loginUser;
    final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new ArrayList<>();

    protected V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    /**
     * The app ID and config are ignored and this always returns true, while the real SDK sets up
     * its connection with that app ID and can fail.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        synchronized (IMStore.class) {
            IMStore.context = context != null ? context.getApplicationContext() : null;
        }
        initialized = true;
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    /** Logs the user in; the signature comes from the app's server and is taken as given. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            IMStore.fail(callback, IMStore.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        // Any non-empty signature is accepted here; the real SDK has it checked by the server and
        // fails the login when it is invalid or expired.
        IMStore.user(userID);
        loginUser = userID;
        IMStore.ok(callback);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        IMStore.ok(callback);
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** The logged-in user, or null after failing the callback with "not logged in". */
    String me(V2TIMCallback cb) {
        String me = loginUser;
        if (me == null) {
            IMStore.fail(cb, IMStore.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return me;
    }

    String me(V2TIMValueCallback<?> cb) {
        String me = loginUser;
        if (me == null) {
            IMStore.fail(cb, IMStore.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return me;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (me(callback) == null) {
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (IMStore.class) {
            for (String id : userIDList) {
                result.add(IMStore.user(id).copy());
            }
        }
        IMStore.value(callback, result);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        if (info == null) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "info is null");
            return;
        }
        // Only nickname and face URL are taken from info; the real SDK also stores the other
        // profile fields set on it, such as signature and gender.
        final V2TIMUserFullInfo stored;
        synchronized (IMStore.class) {
            V2TIMUserFullInfo u = IMStore.user(me);
            u.nickName = info.nickName;
            u.faceUrl = info.faceUrl;
            stored = u.copy();
        }
        final List<V2TIMSDKListener> ls = new ArrayList<>(sdkListeners);
        IMStore.post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMSDKListener l : ls) {
                    l.onSelfInfoUpdated(stored);
                }
            }
        });
        IMStore.ok(callback);
    }

    /**
     * Joins a group: at once where anyone may join, as a join request where the owner or an admin must agree,
     * never where joining is forbidden.
     */
    public void joinGroup(final String groupID, final String message, V2TIMCallback callback) {
        final String me = me(callback);
        if (me == null) {
            return;
        }
        synchronized (IMStore.class) {
            final IMStore.Group g = IMStore.groups.get(groupID);
            if (g == null) {
                IMStore.fail(callback, IMStore.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (g.members.containsKey(me)) {
                IMStore.fail(callback, IMStore.ERR_GROUP_ALREADY_MEMBER, "already a group member");
                return;
            }
            if (g.info.groupAddOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID) {
                IMStore.fail(callback, IMStore.ERR_GROUP_NO_PERMISSION, "the group takes no members");
                return;
            }
            if (g.info.groupAddOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH
                    && !V2TIMManager.GROUP_TYPE_AVCHATROOM.equals(g.info.groupType)) {
                V2TIMGroupApplication a = new V2TIMGroupApplication();
                a.groupID = groupID;
                a.fromUser = me;
                a.fromUserNickName = IMStore.user(me).nickName;
                a.fromUserFaceUrl = IMStore.user(me).faceUrl;
                a.requestMsg = message;
                a.addTime = System.currentTimeMillis() / 1000;
                g.applications.add(a);
                final V2TIMGroupMemberInfo applicant = IMStore.groupMember(groupID, me);
                IMStore.groupEvent(GROUP_MANAGER.managers(g), new IMStore.GroupEvent() {
                    @Override
                    public void on(V2TIMGroupListener l) {
                        l.onReceiveJoinApplication(groupID, applicant, message);
                    }
                });
                IMStore.ok(callback);
                return;
            }
            GROUP_MANAGER.enter(g, me);
        }
        IMStore.ok(callback);
    }

    public void quitGroup(final String groupID, V2TIMCallback callback) {
        final String me = me(callback);
        if (me == null) {
            return;
        }
        synchronized (IMStore.class) {
            IMStore.Group g = IMStore.groups.get(groupID);
            if (g == null) {
                IMStore.fail(callback, IMStore.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (!g.members.containsKey(me)) {
                IMStore.fail(callback, IMStore.ERR_GROUP_NO_PERMISSION, "not a group member");
                return;
            }
            if (me.equals(g.info.owner) && !GROUP_TYPE_AVCHATROOM.equals(g.info.groupType)) {
                IMStore.fail(callback, IMStore.ERR_GROUP_OWNER_CANNOT_QUIT, "the owner cannot quit the group");
                return;
            }
            final V2TIMGroupMemberInfo leaving = IMStore.groupMember(groupID, me);
            g.members.remove(me);
            g.info.memberCount = g.members.size();
            List<String> left = new ArrayList<>();
            left.add(me);
            IMStore.tips(g, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT, me, left, left);
            IMStore.groupEvent(left, new IMStore.GroupEvent() {
                @Override
                public void on(V2TIMGroupListener l) {
                    l.onQuitFromGroup(groupID);
                }
            });
        }
        IMStore.ok(callback);
    }
}
