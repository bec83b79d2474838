/*
 * Turns push-SDK events into app navigation. init registers a receiver, only in the main process,
 * that reposts custom messages as local notifications and routes tapped notifications either as a
 * PushData through handlePushData or as a string map through handlePushMap. Both handlers choose
 * between reusing the current activity, bringing the app's running task forward, or a cold start
 * through FlashActivity, depending on ZenvaRioTracker's started state, whether a running task
 * exists and which activity is current. The registration id and device token arrive asynchronously
 * from the SDK into static fields, and onRegistered then sets the user alias and calls bindPush.
 * The static acceptedIds and rejectedIds lists remember target ids and schemes that handlePushMap
 * has already acted on.
 */
package app.draft.db;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushLocalNotification;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evretro.database.managers.ActivityTracker2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.FlashActivity;
import net.evretro.hsj.activities.MainActivity;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.PushData;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.PermissionHelper;

import logging.Logger;

import app.AppState2;

import app.text.TextCodec;

import app.api.UserApi;

import app.listener2.ResultStatusCallback;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import org.json.JSONException;
import org.json.JSONObject;

import app.zenvario.ZenvaRioTracker;
import app.im.ImLoginManager;

/**
 * Used as a lazy singleton through getInstance; context is filled in by init or by either push
 * handler, and pendingCallback holds a single deleteAlias caller until the SDK reports the alias
 * result.
 */
public class PushManager {

    public static final String KEY_ALIAS_ID = TextCodec.decryptText("");
    public static final String KEY_MESSAGE_ID = TextCodec.decryptText("");

    /**
     * Intent extra that carries a PushData object to FlashActivity or MainActivity.
     */
    public static final String EXTRA_PUSH_DATA = TextCodec.decryptText("");
    /**
     * Used in two ways: as the intent extra that carries a route scheme to an activity, and in
     * parseExtrasMap as the key whose value is read as a JSON payload.
     */
    public static final String EXTRA_ROUTE_URL = TextCodec.decryptText("");

    public static final String KEY_TITLE = TextCodec.decryptText("");
    public static final String KEY_CONTENT = TextCodec.decryptText("");
    public static final String KEY_PUSH_TYPE = TextCodec.decryptText("");
    public static final String KEY_CLICK_ACTION = TextCodec.decryptText("");
    public static final String KEY_LINK = TextCodec.decryptText("");
    public static final String KEY_TYPE = TextCodec.decryptText("");

    public static final String KEY_EXTRA_ID = TextCodec.decryptText("");

    public static final String KEY_SCHEME = TextCodec.decryptText("");
    public static final String KEY_TEXT = TextCodec.decryptText("");
    public static final String KEY_TEXT_ALT = TextCodec.decryptText("");
    public static final String KEY_ACTION = TextCodec.decryptText("");

    public static final String KEY_ROUTE = TextCodec.decryptText("");
    public static final String KEY_TARGET_ID = TextCodec.decryptText("");

    /**
     * removeLocalNotifications removes ids from lastRemovedId + 1 up to minNotificationId and then
     * advances lastRemovedId, so ids at or below lastRemovedId are never removed twice.
     */
    public static int minNotificationId = 1;
    public static int lastRemovedId = 1;
    /**
     * Pre-incremented for each reposted custom message, so with the initial 100 the first local
     * notification gets id 101, the next 102.
     */
    public static int notificationIdCounter = 100;
    public static int notificationIdLimit = 100;

    public static String CHANNEL_ID = TextCodec.decryptText("");
    public static String CHANNEL_NAME = TextCodec.decryptText("");

    /**
     * addAcceptedId stores target ids here and addRejectedId stores route schemes in rejectedIds;
     * both lists skip duplicates by a linear contains scan and are never cleared in this class.
     */
    public static ArrayList<String> acceptedIds = new ArrayList<>();
    public static ArrayList<String> rejectedIds = new ArrayList<>();

    /**
     * Both start empty and are filled by SDK callbacks; alias, bind and deleteAlias calls check
     * for an empty registrationId before doing anything.
     */
    public static String registrationId = "";
    public static String deviceToken = "";
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    public static volatile PushManager instance;
    public Context context;
    /**
     * Set by deleteAlias and cleared after its first success or error in onAliasCallback.
     */
    public ResultStatusCallback pendingCallback;


    /**
     * Stores the context in every process, but registers the receiver, asks for ids and configures
     * the SDK only when isMainProcess says this is the main process.
     */
    public void init(Context context) {
        this.context = context;
        if (isMainProcess(context)) {
            MobPush.addPushReceiver(new MobPushReceiver() {
                @Override
                public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
                    // Custom messages are dropped when the user has notifications turned off, so
                    // none of them turns into a local notification.
                    if (!PermissionHelper.areNotificationsEnabled(DrawApplication.getInstance().getApplicationContext())) {
                        return;
                    }
                    String messageId = message.getMessageId();
                    String content = message.getContent();
                    // The title starts as a decoded default and is replaced from the extras map
                    // only if the key is present; extra stays empty when the map or key is
                    // missing.
                    String title = TextCodec.decryptText("");
                    String extra = "";
                    HashMap<String, String> map = message.getExtrasMap();
                    if (map != null) {
                        if (map.containsKey(TextCodec.decryptText(""))) {
                            title = map.get(TextCodec.decryptText(""));
                        }
                        if (map.containsKey(TextCodec.decryptText(""))) {
                            extra = map.get(TextCodec.decryptText(""));
                        }
                    }

                    MobPushLocalNotification localNotification = new MobPushLocalNotification();
                    localNotification.setTitle(title);
                    localNotification.setContent(content);
                    localNotification.setTimestamp(System.currentTimeMillis());
                    localNotification.setNotificationId(++notificationIdCounter);
                    // These extras replace the SDK message's own map on the local notification,
                    // carrying title, content, extra and message id under decoded keys.
                    HashMap<String, String> intentParams = new HashMap<>();
                    intentParams.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    intentParams.put(TextCodec.decryptText(""), title);
                    intentParams.put(TextCodec.decryptText(""), content);
                    intentParams.put(TextCodec.decryptText(""), extra);
                    intentParams.put(TextCodec.decryptText(""), messageId);
                    localNotification.setExtrasMap(intentParams);
                    MobPush.addLocalNotification(localNotification);
                }

                @Override
                public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
                    message.getMobNotifyId();
                    String messageId = message.getMessageId();
                    String title = message.getTitle();
                    String content = message.getContent();
                }

                @Override
                public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
                    message.getMobNotifyId();
                    String messageId = message.getMessageId();
                    String title = message.getTitle();
                    String content = message.getContent();

                    Intent intent = new Intent();
                    HashMap<String, String> extrasMap = message.getExtrasMap();
                    // A missing extras map becomes an empty one so the containsKey checks below
                    // cannot throw; with an empty map no branch matches and the tap does nothing.
                    if (extrasMap == null) {
                        extrasMap = new HashMap<String, String>();
                    }
                    // This branch clears earlier local notifications and forwards a PushData of
                    // type 100, which is the only type bringMainActivityWithData acts on.
                    if (extrasMap.containsKey(TextCodec.decryptText(""))) {
                        removeLocalNotifications();
                        PushData data = new PushData();
                        data.setType(100);
                        intent.putExtra(TextCodec.decryptText(""), data);

                        handlePushData(data);
                    } else if (extrasMap.containsKey(TextCodec.decryptText(""))) {
                        if (extrasMap.containsKey(TextCodec.decryptText(""))) {
                            String scheme = extrasMap.get(TextCodec.decryptText(""));
                            String text = extrasMap.get(TextCodec.decryptText(""));
                            extrasMap.put(TextCodec.decryptText(""), message.getMessageId());
                            handlePushMap(extrasMap);
                        }
                    } else if (extrasMap.containsKey(TextCodec.decryptText("")) || (extrasMap.containsKey(TextCodec.decryptText("")) && extrasMap.get(TextCodec.decryptText("")) != null && extrasMap.get(TextCodec.decryptText("")).contains(TextCodec.decryptText("")))) {
                        HashMap<String, String> stringHashMap = parseExtrasMap(extrasMap);
                        stringHashMap.put(TextCodec.decryptText(""), message.getMessageId());
                        routePushMap(stringHashMap);
                    }

                }

                @Override
                public void onTagsCallback(Context context, String[] strings, int i, int i1) {
                }

                @Override
                public void onAliasCallback(Context context, String s, int i, int i1) {
                    // Only operation code 2 is handled; result 0 means success, and any other
                    // value is passed on as an error string ending in that code. The callback is
                    // cleared afterwards, so later alias events cannot fire it again.
                    if (i == 2) {
                        if (i1 == 0) {
                            if (pendingCallback != null) {
                                pendingCallback.onSuccess();
                                pendingCallback = null;
                            }
                        } else {
                            if (pendingCallback != null) {
                                pendingCallback.onError(TextCodec.decryptText("") + i1);
                                pendingCallback = null;
                            }
                        }
                    }
                }
            });

            // Once the SDK reports the registration id, onRegistered sets the alias and binds the
            // user, which both require that id.
            MobPush.getRegistrationId(new MobPushCallback<String>() {
                @Override
                public void onCallback(String s) {
                    registrationId = s;
                    onRegistered();
                }
            });

            MobPush.getDeviceToken(new MobPushCallback<String>() {
                @Override
                public void onCallback(String s) {
                    deviceToken = s;
                    setDeviceToken(s);
                }
            });
            // Notifications are hidden while the app is in the foreground and capped at 6. Tapping
            // does not launch the main activity, so opening depends on the receiver above.
            MobPush.setAppForegroundHiddenNotification(true);
            MobPush.setNotificationMaxCount(6);
            MobPush.setClickNotificationToLaunchMainActivity(false);
            createNotificationChannel();
        }
    }


    public final void routePushMap(HashMap<String, String> stringHashMap) {
        handlePushMap(stringHashMap);
    }

    /**
     * Pulls the scheme from KEY_TEXT, a type from KEY_TYPE and a target id from KEY_TARGET_ID.
     * When ZenvaRioTracker is started it restarts MainActivity through the current activity;
     * otherwise it picks between a cold start, bringing the task forward, or opening the scheme in
     * place.
     */
    public final void handlePushMap(HashMap<String, String> map) {
        if (context == null) {
            context = DrawApplication.getInstance().getApplicationContext();
        }
        String scheme = map.get(KEY_TEXT);
        String text = map.get(KEY_TYPE);
        String targetId = map.get(KEY_TARGET_ID);
        // In started mode, if there is a current activity then MainActivity is always restarted
        // with the scheme, whatever that activity is. With no current activity, only the ids are
        // recorded, and only when targetId has not been seen before.
        if (ZenvaRioTracker.getInstance().isStarted()) {
            Activity base = ActivityTracker2.getInstance().getCurrentActivity();
            if (base != null) {
                Intent activityIntent = new Intent(context, MainActivity.class);
                if (!TextUtils.isEmpty(scheme)) {
                    activityIntent.putExtra(EXTRA_ROUTE_URL, scheme);
                }
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                base.startActivity(activityIntent);
                addAcceptedId(targetId);
                addRejectedId(scheme);
            } else {
                if (isNotYetHandled(targetId)) {
                    addAcceptedId(targetId);
                    addRejectedId(scheme);
                    if (base != null && isSuitableActivity(base, TextUtils.isEmpty(scheme))) {
                        if (!TextUtils.isEmpty(scheme)) {
                            boolean hintUpcomingZenvaRio = DeepLinkHandler.openUriString(base, scheme, "", VerifyLinkSource.NONE);
                            if (hintUpcomingZenvaRio) {
                                ZenvaRioTracker.getInstance().checkZenvaRioHint();
                            }
                        }
                    }
                }
            }
        } else {
            // Without a running app task the app is cold-started through FlashActivity. A task
            // with no current activity is brought forward. A suitable activity records the ids and
            // then either brings the task forward (empty scheme) or opens the scheme through
            // DeepLinkHandler. An unsuitable activity just brings the task forward.
            ActivityManager.RunningTaskInfo mainTask = DeviceUtils.getRunningAppTask(context);

            Runnable launchFlash = () -> startFlashActivity(scheme);
            Runnable bringTask = () -> bringTaskToFront(mainTask);

            if (mainTask == null) {
                launchFlash.run();
            } else {
                Activity base = ActivityTracker2.getInstance().getCurrentActivity();
                if (base == null) {
                    bringTask.run();
                } else {
                    // With an empty scheme, shouldJump is true, so only FlashActivity or
                    // MainActivity qualify; with a non-empty scheme, !false is true, so every
                    // activity qualifies and the link opens on top of it.
                    if (isSuitableActivity(base, TextUtils.isEmpty(scheme))) {
                        addAcceptedId(targetId);
                        addRejectedId(scheme);
                        if (TextUtils.isEmpty(scheme)) {
                            bringTask.run();
                        } else {
                            // When DeepLinkHandler returns true, ZenvaRioTracker is asked to check
                            // its hint after the link opens.
                            boolean hintUpcomingZenvaRio = DeepLinkHandler.openUriString(base, scheme, "", VerifyLinkSource.NONE);
                            if (hintUpcomingZenvaRio) {
                                ZenvaRioTracker.getInstance().checkZenvaRioHint();
                            }
                        }
                    } else {
                        bringTask.run();
                    }
                }
            }
            // Logged on every path of the not-started branch, including a null scheme.
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText("") + scheme);
        }
    }

    /**
     * FlashActivity and MainActivity always qualify; any other activity qualifies only when
     * shouldJump is false.
     */
    public boolean isSuitableActivity(Activity activity, boolean shouldJump) {
        if (activity instanceof FlashActivity) {
            return true;
        }
        if (activity instanceof MainActivity) {
            return true;
        }
        return !shouldJump;
    }

    /**
     * NEW_TASK is needed because context may be the application context set in handlePushMap, and
     * Android requires that flag to start an activity from outside an activity.
     */
    private void startFlashActivity(String scheme) {
        Intent intent = new Intent(context, FlashActivity.class);
        if (!TextUtils.isEmpty(scheme)) {
            intent.putExtra(EXTRA_ROUTE_URL, scheme);
        }
        //跳转闪屏页
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * moveTaskToFront needs the caller to hold the task-reorder permission; any exception is
     * swallowed, so a failed reorder leaves the app where it was.
     */
    private void bringTaskToFront(ActivityManager.RunningTaskInfo mainTask) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(TextCodec.decryptText(""));
            manager.moveTaskToFront(mainTask.id, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Starts FlashActivity with the PushData and then ends its own process, so the app restarts
     * fresh from the splash screen. The log line after the block is reached only when context is
     * null, because otherwise the process is already gone.
     */
    private void launchFlashAndExit(PushData pushData) {
        if (context != null) {
            Intent intent = new Intent(context, FlashActivity.class);
            intent.putExtra(EXTRA_PUSH_DATA, pushData);
            //跳转闪屏页，保留原推送数据
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
    }


    /**
     * Brings the task forward first; only PushData type 100 with a current activity also restarts
     * MainActivity with the data. Any other type just reorders the task. Callers pass a non-null
     * mainTask, and every exception is swallowed.
     */
    private void bringMainActivityWithData(ActivityManager.RunningTaskInfo mainTask, PushData data) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(TextCodec.decryptText(""));
            manager.moveTaskToFront(mainTask.id, 0);
            Activity base = ActivityTracker2.getInstance().getCurrentActivity();
            if (base != null) {
                switch (data.getType()) {
                    case 100:
                        Intent activityIntent = new Intent(context, MainActivity.class);
                        activityIntent.putExtra(EXTRA_PUSH_DATA, data);
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        base.startActivity(activityIntent);
                        break;
                }
            }
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        } catch (Exception e) {
        }
    }


    /**
     * Reads a JSON payload stored under EXTRA_ROUTE_URL first, and falls back to the flat extras
     * only when that leaves type empty. The result always has exactly two entries, KEY_TEXT and
     * KEY_TYPE, and either value can be null when taken from the flat map.
     */
    public HashMap<String, String> parseExtrasMap(HashMap<String, String> extrasMap) {
        String type = "";
        String text = "";
        if (extrasMap.containsKey(EXTRA_ROUTE_URL)) {
            String customPayload = extrasMap.get(EXTRA_ROUTE_URL);
            if (!TextUtils.isEmpty(customPayload)) {
                try {
                    JSONObject obj = new JSONObject(customPayload);
                    if (obj.has(KEY_TYPE)) {
                        // String.valueOf keeps non-string JSON values usable, so a numeric type 3
                        // becomes "3" before the string comparisons below.
                        type = String.valueOf(obj.get(KEY_TYPE));
                    } else {
                        type = "";
                    }
                    // A type equal to the first decoded constant yields no text. Of the other two
                    // constants, one copies KEY_TEXT and the other joins title and content.
                    if (!TextUtils.isEmpty(type) && !TextCodec.decryptText("").equals(type)) {
                        if (TextCodec.decryptText("").equals(type)) {
                            if (obj.has(KEY_TEXT)) {
                                text = obj.getString(KEY_TEXT);
                            }
                        } else if (TextCodec.decryptText("").equals(type)) {
                            // Title "A" with content "B" gives "A" + separator + "B"; content
                            // alone gives separator + "B", because the separator is added with the
                            // content, not between parts.
                            StringBuffer buffer = new StringBuffer();
                            if (obj.has(KEY_TITLE)) {
                                String temp = obj.getString(KEY_TITLE);
                                if (!TextUtils.isEmpty(temp)) {
                                    buffer.append(temp);
                                }
                            }
                            if (obj.has(KEY_CONTENT)) {
                                String tempSpace = obj.getString(KEY_CONTENT);
                                if (!TextUtils.isEmpty(tempSpace)) {
                                    buffer.append(TextCodec.decryptText(""));
                                    buffer.append(tempSpace);
                                }
                            }
                            text = buffer.toString();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // This also runs when the JSON was missing, blank, unparsable or had no type. If KEY_TYPE
        // is absent too, type becomes null, neither equals check matches, and the result is text
        // "" with a null type.
        if (TextUtils.isEmpty(type)) {
            type = extrasMap.get(KEY_TYPE);
            if (!TextCodec.decryptText("").equals(type)) {
                if (TextCodec.decryptText("").equals(type)) {
                    text = extrasMap.get(KEY_TEXT);
                } else if (TextCodec.decryptText("").equals(type)) {
                    StringBuffer buffer = new StringBuffer();
                    if (extrasMap.containsKey(KEY_TITLE)) {
                        String temp = extrasMap.get(KEY_TITLE);
                        if (!TextUtils.isEmpty(temp)) {
                            buffer.append(temp);
                        }
                    }
                    if (extrasMap.containsKey(KEY_CONTENT)) {
                        String tempSpace = extrasMap.get(KEY_CONTENT);
                        if (!TextUtils.isEmpty(tempSpace)) {
                            buffer.append(TextCodec.decryptText(""));
                            buffer.append(tempSpace);
                        }
                    }
                    text = buffer.toString();
                }
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_TEXT, text);
        hashMap.put(KEY_TYPE, type);
        return hashMap;
    }


    /**
     * Every bundle value is flattened with String.valueOf, so a null value becomes the string
     * "null". An intent without extras gets an empty map with no KEY_TEXT or KEY_TYPE entries,
     * unlike parseExtrasMap's output.
     */
    public HashMap<String, String> parseIntentExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            HashMap<String, String> extrasMap = new HashMap<>();
            for (String name : bundle.keySet()) {  //遍历所有名称
                Object obj = bundle.get(name);  //获取指定名称的对象
                extrasMap.put(name, String.valueOf(obj));
            }
            HashMap<String, String> resultMap = parseExtrasMap(extrasMap);
            return resultMap;
        } else {
            return new HashMap<>();
        }
    }


    /**
     * The current process counts as main only when an entry with its own pid also has a process
     * name equal to the package name; secondary processes carry a suffix, so they fail the name
     * check.
     */
    public final boolean isMainProcess(Context application) {
        ActivityManager am = ((ActivityManager) application.getSystemService(TextCodec.decryptText("")));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the logged-in user's id (must be above 0) and the registration id to bindPush. The
     * response and any failure are ignored, so a failed bind is not retried here.
     */
    public final void reportPushOpened() {
        if (AppState2.currentUser != null && AppState2.currentUser.getId() > 0) {
            if (!TextUtils.isEmpty(registrationId)) {
                ApiManager.getInstance().createDefaultService(UserApi.class)
                        .bindPush(AppState2.currentUser.getId(), registrationId)
                        .enqueue(new ApiCallback<ResultBase>() {
                            @Override
                            public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                            }

                            @Override
                            public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                            }
                        });
            }
        }
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads from each creating one.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void onRelease() {
    }

    /**
     * The alias is the user id as a decimal string. Calls made before the registration id arrives
     * do nothing, and onRegistered repeats the call once the id is known.
     */
    public final void setUserAlias() {
        if (AppState2.currentUser != null) {
            if (AppState2.currentUser.getId() > 0) {
                if (!TextUtils.isEmpty(registrationId)) {
                    MobPush.setAlias(String.valueOf(AppState2.currentUser.getId()));
                }
            }
        }
    }

    /**
     * setDeviceTokenByUser is called only when the stored token was empty and the new one is not.
     * Any non-empty token, new or repeated, then triggers the IM offline-push setup.
     */
    public void setDeviceToken(String token) {
        if (TextUtils.isEmpty(deviceToken) && !TextUtils.isEmpty(token)) {
            MobPush.setDeviceTokenByUser(token);
        }
        deviceToken = token;
        if (!TextUtils.isEmpty(deviceToken)) {
            ImLoginManager.getInstance().configureOfflinePush();
        }
    }

    /**
     * Cancels every notification this app has posted, SDK and local alike; a failure is printed
     * and otherwise ignored.
     */
    public void cancelAllNotifications() {
        try {
            NotificationManager notify = (NotificationManager) DrawApplication.getInstance().getSystemService(TextCodec.decryptText("")); //消息通知管理者
            notify.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, with minNotificationId 4 and lastRemovedId 1, ids 2, 3 and 4 are removed and
     * lastRemovedId becomes 4, so a second call removes nothing.
     */
    public void removeLocalNotifications() {
        if (minNotificationId > lastRemovedId) {
            for (int id = lastRemovedId + 1; id <= minNotificationId; id++) {
                MobPush.removeLocalNotification(id);
            }
            lastRemovedId = minNotificationId;
        }
    }

    /**
     * Runs right after registrationId is stored, which lets both the alias and the bind pass their
     * empty-id checks.
     */
    public void onRegistered() {
        setUserAlias();
        reportPushOpened();
    }

    /**
     * Relies on context having been set by init or by one of the push handlers, because the intent
     * is built from that field.
     */
    public void backToMainActivity(Activity base) {
        Intent activityIntent = new Intent(context, MainActivity.class);
        activityIntent.removeExtra(EXTRA_PUSH_DATA);
        activityIntent.removeExtra(EXTRA_ROUTE_URL);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        base.startActivity(activityIntent);
    }

    /**
     * Always resets context to the application context. In started mode, the data reaches
     * MainActivity only when the current activity is FlashActivity or MainActivity; otherwise
     * nothing happens. In the other mode, no running task means a process restart through
     * launchFlashAndExit; otherwise the data goes to MainActivity directly or through
     * bringMainActivityWithData.
     */
    public void handlePushData(PushData data) {
        context = DrawApplication.getInstance().getApplicationContext();
        if (ZenvaRioTracker.getInstance().isStarted()) {            //如果是防沉迷模式
            Activity base = ActivityTracker2.getInstance().getCurrentActivity();
            if (base != null) {
                // shouldJump is true here, so any activity other than FlashActivity or
                // MainActivity is rejected and the push is dropped.
                if (isSuitableActivity(base, true)) {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    Intent activityIntent = new Intent(context, MainActivity.class);
                    activityIntent.putExtra(EXTRA_PUSH_DATA, data);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    base.startActivity(activityIntent);
                }
            }
        } else {
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            ActivityManager.RunningTaskInfo mainTask = DeviceUtils.getRunningAppTask(context);
            Runnable launchFlash = () -> launchFlashAndExit(data);
            Runnable bringTask = () -> bringMainActivityWithData(mainTask, data);
            if (mainTask == null) {
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                launchFlash.run();//发送闪屏页
            } else {
                Activity base = ActivityTracker2.getInstance().getCurrentActivity();
                if (base == null) {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    bringTask.run();
                } else {
                    if (isSuitableActivity(base, true)) {
                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                        Intent activityIntent = new Intent(context, MainActivity.class);
                        activityIntent.putExtra(EXTRA_PUSH_DATA, data);
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        base.startActivity(activityIntent);
                    } else {
                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                        bringTask.run();
                    }
                }
            }

        }
    }

    /**
     * With a registration id, the callback waits for onAliasCallback; without one it succeeds at
     * once. A second call before the SDK answers replaces the pending callback, and the earlier
     * caller is never notified.
     */
    public void deleteAlias(ResultStatusCallback callback) {

        if (!TextUtils.isEmpty(registrationId)) {
            pendingCallback = callback;
            MobPush.deleteAlias();
        } else {
            callback.onSuccess();
        }
    }

    public void addAcceptedId(String messageId) {
        if (!acceptedIds.contains(messageId)) {
            acceptedIds.add(messageId);
        }
    }

    public void addRejectedId(String messageId) {
        if (!rejectedIds.contains(messageId)) {
            rejectedIds.add(messageId);
        }
    }

    /**
     * Returns true only when the value is in neither list. Because one list holds target ids and
     * the other holds schemes, a target id equal to a recorded scheme also counts as handled.
     */
    public boolean isNotYetHandled(String messageId) {
        if (acceptedIds.contains(messageId)) {
            return false;
        }
        if (rejectedIds.contains(messageId)) {
            return false;
        }
        return true;
    }

    /**
     * Creates the channel only on Android 8.0 and later, and only if no channel with this id
     * exists yet. Android keeps a channel's settings once it is created, so edits here do not
     * reach installs that already have the channel.
     */
    public final void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //Android 8.0及以上需要实现
            NotificationManager notificationManager = (NotificationManager) DrawApplication.getInstance().getSystemService(TextCodec.decryptText(""));
            String name = PushManager.CHANNEL_NAME;
            String id = PushManager.CHANNEL_ID;
            if (notificationManager.getNotificationChannel(id) == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.setDescription(name);
                //震动
                mChannel.enableVibration(true);
                //桌面launcher消息角标
                mChannel.setShowBadge(true);
                //闪光
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }


}
