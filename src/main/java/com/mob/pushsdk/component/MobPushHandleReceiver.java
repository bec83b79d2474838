/*
 * Handles clicks on custom notification buttons, which arrive as broadcasts with the action
 * action_mp_btn. onReceive first hands the intent to an optional listener set through setListener.
 * handleButtonClick then does the work on a TaskRunner background task: it cancels the
 * notification, tries to collapse the status bar, launches the intent encoded in the message's
 * button skip URI, and reports the click. Each step has its own catch, so one failure does not
 * stop the later steps.
 */
package com.mob.pushsdk.component;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.util.IntentChecker;
import com.mob.pushsdk.util.IntentLauncher;
import com.mob.pushsdk.base.PLog;
import com.mob.pushsdk.base.TaskRunner;
import com.mob.pushsdk.biz.ConfigHelper;
import com.mob.pushsdk.biz.PushReporter;
import com.mob.pushsdk.biz.ReportCallback;
import com.mob.pushsdk.impl.NotifyActionReceiver;

import java.lang.reflect.Method;
import java.util.HashMap;

public class MobPushHandleReceiver extends BroadcastReceiver {
    /**
     * Optional callback; when null, only the built-in handling runs.
     */
    private NotifyActionReceiver.ActionListener listener;

    /**
     * 处理自定义按钮
     *
     * @param intent
     */
    private void handleButtonClick(final Intent intent) {
        if (IntentChecker.isInvalid(intent)) {
            return;
        }
        String action = intent.getAction();
        if ("action_mp_btn".equalsIgnoreCase(action)) {
            // The message travels as a serializable extra named msg; without it nothing is done,
            // not even cancelling the notification.
            if (!intent.hasExtra("msg")) {
                return;
            }
            TaskRunner.execute(new TaskRunner.TaskCallback() {
                @Override
                public void run() {
                    MobPushNotifyMessage message = (MobPushNotifyMessage) intent.
                            getSerializableExtra("msg");
                    if (IntentChecker.isInvalid(message)) {
                        return;
                    }
                    // 关闭通知
                    try {
                        // A missing id extra defaults to 0 and the tag may be null; cancel matches
                        // on both tag and id.
                        int notificationId = intent.getIntExtra("notification_id", 0);
                        String notificationTag = intent.getStringExtra("notification_tag");
                        NotificationManager nm = (NotificationManager) MobSDK.getContext().
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancel(notificationTag, notificationId);
                    } catch (Throwable e) {
                        PLog.getInstance().e(e);
                    }
                    // 关闭通知栏
                    try {
                        collapseStatusBar();
                    } catch (Throwable t) {
                        PLog.getInstance().e(t);
                    }
                    // 获取skip uri，跳转页面
                    String skipUriStr = message.getButtonSkipIntentUri();
                    try {
                        if (!TextUtils.isEmpty(skipUriStr)) {
                            Intent skipIntent = Intent.parseUri(skipUriStr, Intent.URI_INTENT_SCHEME);
                            // The selector is cleared and the four URI-permission grant flags are
                            // masked out, so the parsed intent resolves by its own fields and
                            // passes on no URI read or write grants.
                            skipIntent.setSelector(null);
                            skipIntent.setFlags(skipIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            skipIntent.putExtra("msg", message);
                            // from_tcp is true only when the message channel is 0.
                            skipIntent.putExtra("from_tcp", message.getChannel() == 0);
                            IntentLauncher.launch(skipIntent);
                        }
                    } catch (Throwable t) {
                        PLog.getInstance().e(t);
                    }
                    // 上报
                    final String[] ids = new String[]{message.getMessageId()};
                    final HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("style", message.getCustomStyleType());
                    params.put("showType", "customUI");
                    params.put("clickType", 1);
                    params.put("showCuStatus", ConfigHelper.getShowCuStatus());
                    PushReporter.report(ids, params, new ReportCallback() {
                        @Override
                        protected void onError(int error, Throwable t) {
                            // The retry passes a null callback, so this code re-sends a failed
                            // report at most once.
                            super.onError(error, t);
                            // 重新上报
                            PushReporter.report(ids, params, null);
                        }
                    });
                }
            });
        }
    }

    /**
     * 尝试关闭系统状态栏
     */
    @SuppressLint("SoonBlockedPrivateApi")
    public final void collapseStatusBar() {
        // Looks up the statusbar service and calls the hidden collapsePanels method of
        // android.app.StatusBarManager by reflection; a null service returns early, and any
        // reflection failure is logged, not thrown.
        try {
            Object statusBarService = MobSDK.getContext().
                    getSystemService("statusbar");
            if (statusBarService == null) {
                return;
            }
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collepseMethod = statusBarManager.getDeclaredMethod("collapsePanels");
            collepseMethod.setAccessible(true);
            collepseMethod.invoke(statusBarService);
        } catch (Throwable e) {
            PLog.getInstance().e(e);
        }
    }

    public void setListener(NotifyActionReceiver.ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PLog.getInstance().e("cus bt cli");
        try {
            if (IntentChecker.isInvalid(intent)) return;
            String action = intent.getAction();
            // Other actions are ignored; the match ignores case, and handleButtonClick checks the
            // action again.
            if ("action_mp_btn".equalsIgnoreCase(action)) {
                // 回调用户自定义intent
                try {
                    // A throwing listener is logged and does not stop the built-in handling that
                    // follows.
                    if (listener != null) {
                        listener.onAction(intent);
                    }
                } catch (Throwable e) {
                    PLog.getInstance().e(e);
                }
                handleButtonClick(intent);
            }
        } catch (Throwable t) {
            PLog.getInstance().e(t);
        }
    }

}
