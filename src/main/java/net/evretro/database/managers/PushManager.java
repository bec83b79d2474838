/*
 * Turns MobPush notifications into in-app navigation and keeps the device's push identity tied to
 * the signed-in user. initPush runs only in the main process. It registers a receiver, requests
 * the registration id and device token, and configures the SDK. Custom messages are reposted as
 * local notifications. Opened notifications are dispatched by the keys in their extras to
 * openPushData, handleClickedNotification or handleRedirectMap. Those methods pick one of three
 * actions: cold-start FlashActivity, bring the existing task forward, or route from the current
 * activity. The static pendingTargets and handledTargets lists record which message ids and target
 * values were already acted on.
 */
package net.evretro.database.managers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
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

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.FlashActivity;
import net.evretro.hsj.activities.MainActivity;
import app.api.UserApi;
import net.evretro.hsj.callback.StatusCallback;
import app.AppState2;
import app.im.ImLoginManager;
import net.evretro.hsj.lifecycle.YouthModeMonitor;
import net.evretro.hsj.model.PushData;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class PushManager {
        /**
         * Volatile so the double-checked locking in getInstance never publishes a partly built
         * instance to another thread.
         */
        private static volatile PushManager instance;
        /**
         * Extra and map keys shared with the activities that read these intents and with the maps
         * built by parseExtras; each is resolved once when the class loads.
         */
        public static final String extraPushData;
        public static final String extraTarget;
        public static final String keyTitle;
        public static final String keyContent;
        public static final String keyType;
        public static final String keyValue;
        public static final String keyMessageId;
        /**
         * Local notification ids up to minNotificationId are removed by removeLocalNotifications,
         * and clearedNotificationId records how far that removal has already gone.
         */
        public static int minNotificationId;
        public static int clearedNotificationId;
        /**
         * Last id given to a reposted custom message; it is pre-incremented, so the first local
         * notification gets id 101.
         */
        public static int notificationIdCounter;
        /**
         * Message ids that have been routed; isUnhandled also checks its argument against this
         * list, so a message id here counts as handled.
         */
        public static ArrayList<String> pendingTargets;
        /**
         * Target values that have been routed; it is consulted by isUnhandled together with
         * pendingTargets.
         */
        public static ArrayList<String> handledTargets;
        /**
         * Empty until the SDK callback delivers an id; alias setting, alias deletion and server
         * binding all treat empty as not registered.
         */
        public static String registrationId;
        public static String deviceToken;
        /**
         * Set by initPush; the click handlers fall back to the application context when it is
         * still null, because the start methods below dereference it.
         */
        private Context context;
        /**
         * Holds the single caller waiting on deleteAliasThen until onAliasCallback reports the
         * result; it is cleared after one report.
         */
        private StatusCallback aliasCallback;

        static {
               // Resolves the key constants before any instance exists, then seeds the counters
               // and empty lists that all callers share through the static fields.
               net.evretro.hsj.StringDecrypter.decrypt("");
               net.evretro.hsj.StringDecrypter.decrypt("");
               extraPushData = net.evretro.hsj.StringDecrypter.decrypt("");
               extraTarget = net.evretro.hsj.StringDecrypter.decrypt("");
               keyTitle = net.evretro.hsj.StringDecrypter.decrypt("");
               keyContent = net.evretro.hsj.StringDecrypter.decrypt("");
               net.evretro.hsj.StringDecrypter.decrypt("");
               net.evretro.hsj.StringDecrypter.decrypt("");
               net.evretro.hsj.StringDecrypter.decrypt("");
               keyType = net.evretro.hsj.StringDecrypter.decrypt("");
               net.evretro.hsj.StringDecrypter.decrypt("");
               keyValue = net.evretro.hsj.StringDecrypter.decrypt("");
               net.evretro.hsj.StringDecrypter.decrypt("");
               net.evretro.hsj.StringDecrypter.decrypt("");
               net.evretro.hsj.StringDecrypter.decrypt("");
               keyMessageId = net.evretro.hsj.StringDecrypter.decrypt("");
               minNotificationId = 1;
               clearedNotificationId = 1;
               notificationIdCounter = 100;
               pendingTargets = new ArrayList<>();
               handledTargets = new ArrayList<>();
               registrationId = "";
               deviceToken = "";
        }

        private PushManager() {
        }

        /**
         * Lazily builds the single instance, taking the class lock only while the instance is
         * still null.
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

        /**
         * Returns false when the string is already in either list. For example, after
         * addPendingTarget("m1"), isUnhandled("m1") is false.
         */
        public boolean isUnhandled(String str) {
               ArrayList<String> arrayList = pendingTargets;
               if (arrayList.contains(str)) {
                      return false;
               }
               return !handledTargets.contains(str);
        }

        /**
         * Adds without duplicates, so repeated clicks on the same target leave one entry.
         */
        public void addHandledTarget(String str) {
               if (!handledTargets.contains(str)) {
                      handledTargets.add(str);
               }
        }

        /**
         * Same no-duplicate rule as addHandledTarget, applied to pendingTargets.
         */
        public void addPendingTarget(String str) {
               if (!pendingTargets.contains(str)) {
                      pendingTargets.add(str);
               }
        }

        /**
         * FlashActivity and MainActivity always qualify. Any other activity, including null,
         * qualifies only when z is false. For example, an empty target (z true) on some other
         * screen returns false, so the callers bring the task to front instead.
         */
        public boolean canShowOnActivity(Activity activity, boolean z) {
               if (activity instanceof FlashActivity) {
                      return true;
               }
               if (!(activity instanceof MainActivity)) {

                      return !z;
               }
               return true;
        }

        /**
         * With no registration id there is no alias to remove, so the callback succeeds at once.
         * Otherwise the callback is parked and answered later from onAliasCallback; a second call
         * before that answer replaces the first callback.
         */
        public void deleteAliasThen(StatusCallback statusCallback) {
               if (!TextUtils.isEmpty(registrationId)) {
                      this.aliasCallback = statusCallback;
                      MobPush.deleteAlias();
                      return;
               }
               statusCallback.onSuccess();
        }


        /**
         * Produces a two-entry map (keyValue, keyType) from raw notification extras. It first
         * tries a JSON object stored under extraTarget, then the flat keys. Inside the JSON, one
         * type value is skipped and leaves value empty. Another type copies keyValue, and a third
         * joins title and content. For example, title "A" and content "B" give "A" + separator +
         * "B", while an empty title gives separator + "B".
         */
        public HashMap<String, String> parseExtras(HashMap<String, String> hashMap) {
               String type = "";
               String value = "";
               HashMap<String, String> hashMap2 = new HashMap<>();
               // A missing or empty JSON string leaves type empty, which sends the work to the
               // flat-map fallback below.
               if (hashMap.containsKey(extraTarget)) {
                      String json = hashMap.get(extraTarget);
                      if (!TextUtils.isEmpty(json)) {
                             try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // The type is taken with String.valueOf, so a numeric JSON
                                    // type compares as its decimal text.
                                    type = jsonObject.has(keyType) ? String.valueOf(jsonObject.get(keyType)) : "";
                                    // A non-empty type that matches the first constant skips both
                                    // branches, keeping value empty and also blocking the
                                    // fallback, because type is no longer empty.
                                    if (!TextUtils.isEmpty(type) && !net.evretro.hsj.StringDecrypter.decrypt("").equals(type)) {
                                           if (net.evretro.hsj.StringDecrypter.decrypt("").equals(type)) {
                                                  if (jsonObject.has(keyValue)) {
                                                         value = jsonObject.getString(keyValue);
                                                  }
                                           } else if (net.evretro.hsj.StringDecrypter.decrypt("").equals(type)) {
                                                  // Title comes first and content follows behind a
                                                  // fixed separator; either part is dropped when it is
                                                  // absent or empty.
                                                  StringBuffer stringBuffer = new StringBuffer();
                                                  if (jsonObject.has(keyTitle)) {
                                                         String title = jsonObject.getString(keyTitle);
                                                         if (!TextUtils.isEmpty(title)) {
                                                                stringBuffer.append(title);
                                                         }
                                                  }
                                                  if (jsonObject.has(keyContent)) {
                                                         String content = jsonObject.getString(keyContent);
                                                         if (!TextUtils.isEmpty(content)) {
                                                                stringBuffer.append(net.evretro.hsj.StringDecrypter.decrypt("")).append(content);
                                                         }
                                                  }
                                                  value = stringBuffer.toString();
                                           }
                                    }
                             } catch (JSONException e) {
                                    // Parsing failures keep any type already read but clear value.
                                    // If the constructor itself throws, type stays empty and the
                                    // flat fallback runs.
                                    e.printStackTrace();
                                    value = "";
                             }
                      }
               }
               // fall back to the plain extras when the JSON payload gave no type
               if (TextUtils.isEmpty(type)) {
                      // This may be null when the key is absent. The equals checks then all fail
                      // and null type and value are stored.
                      type = hashMap.get(keyType);
                      if (!net.evretro.hsj.StringDecrypter.decrypt("").equals(type)) {
                             if (net.evretro.hsj.StringDecrypter.decrypt("").equals(type)) {
                                    value = hashMap.get(keyValue);
                             } else if (net.evretro.hsj.StringDecrypter.decrypt("").equals(type)) {
                                    StringBuffer stringBuffer2 = new StringBuffer();
                                    if (hashMap.containsKey(keyTitle)) {
                                           String title = hashMap.get(keyTitle);
                                           if (!TextUtils.isEmpty(title)) {
                                                  stringBuffer2.append(title);
                                           }
                                    }
                                    if (hashMap.containsKey(keyContent)) {
                                           String content = hashMap.get(keyContent);
                                           if (!TextUtils.isEmpty(content)) {
                                                  stringBuffer2.append(net.evretro.hsj.StringDecrypter.decrypt("")).append(content);
                                           }
                                    }
                                    value = stringBuffer2.toString();
                             }
                      }
               }
               // Both keys are always present in the result, even when their values are empty or
               // null.
               hashMap2.put(keyValue, value);
               hashMap2.put(keyType, type);
               return hashMap2;
        }

        /**
         * Uses the stored context to build the intent, so initPush or a click handler must already
         * have set it.
         */
        public void restartMainActivity(Activity activity) {
               Intent intent = new Intent(this.context, MainActivity.class);
               intent.removeExtra(extraPushData);
               intent.removeExtra(extraTarget);
               intent.setFlags(536870912);
               intent.setFlags(67108864);
               activity.startActivity(intent);
        }


        /**
         * Every Bundle value is turned into text with String.valueOf, so a null extra becomes the
         * string "null". An intent without extras gives an empty map, not one run through
         * parseExtras.
         */
        public HashMap<String, String> extractExtras(Intent intent) {
               Bundle extras = intent.getExtras();
               if (extras != null) {
                      HashMap<String, String> hashMap = new HashMap<>();
                      for (String str : extras.keySet()) {
                             hashMap.put(str, String.valueOf(extras.get(str)));
                      }
                      return parseExtras(hashMap);
               }
               return new HashMap<>();
        }


        /**
         * Binds the registration id to the signed-in user on the server only when both exist (user
         * id above zero, non-empty id). The outcome is not acted on either way.
         */
        private void uploadRegistrationId() {
               if (AppState2.currentUser != null && AppState2.currentUser.getId() > 0 && !TextUtils.isEmpty(registrationId)) {
                      RetrofitManager.getInstance().createApi(UserApi.class).bindPush(AppState2.currentUser.getId(), registrationId).enqueue(new Callback<ResultBase>() {
                             @Override // retrofit2.Callback
                             public void onFailure(Call<ResultBase> call, Throwable th) {
                             }

                             @Override // retrofit2.Callback
                             public void onResponse(Call<ResultBase> call, retrofit2.Response<ResultBase> response) {
                             }
                      });
               }
        }

        /**
         * Routes a clicked notification from a map holding keyValue, keyType and keyMessageId.
         * When YouthModeMonitor reports an active session, it goes straight to MainActivity.
         * Otherwise it chooses between a cold start, raising the task, and opening the target link
         * from the current screen.
         */
        private void handleClickedNotification(HashMap<String, String> hashMap) {
               if (this.context == null) {
                      this.context = DrawApplication.getInstance().getApplicationContext();
               }
               String value = hashMap.get(keyValue);
               String type = hashMap.get(keyType);
               String messageId = hashMap.get(keyMessageId);
               // Here the target travels as an extraTarget extra on a MainActivity intent, rather
               // than being opened through LinkRouter.
               if (YouthModeMonitor.getInstance().isSessionActive()) {
                      Activity currentActivity = ActivityTracker2.getInstance().getCurrentActivity();
                      if (currentActivity != null) {
                             Intent intent = new Intent(this.context, MainActivity.class);
                             if (!TextUtils.isEmpty(value)) {
                                    intent.putExtra(extraTarget, value);
                             }
                             intent.setFlags(536870912);
                             intent.setFlags(67108864);
                             currentActivity.startActivity(intent);
                             addPendingTarget(messageId);
                             addHandledTarget(value);
                      } else if (isUnhandled(messageId)) {
                             addPendingTarget(messageId);
                             addHandledTarget(value);
                             if (canShowOnActivity(currentActivity, TextUtils.isEmpty(value)) && !TextUtils.isEmpty(value)
                                           && LinkRouter.openLink(currentActivity, value, "")) {
                                    YouthModeMonitor.getInstance().notifyPageOpened();
                             }
                      }
               } else {
                      // A null task means the app is not running, so FlashActivity is started with
                      // the target. A task without a current activity is only moved to the front.
                      ActivityManager.RunningTaskInfo appRunningTask = DeviceUtils.getRunningAppTask(this.context);
                      Runnable runnable = () -> startFlashWithString(value);
                      Runnable frontRunnable = () -> bringTaskToFront(appRunningTask);
                      if (appRunningTask == null) {
                             runnable.run();
                      } else {
                             Activity currentActivity2 = ActivityTracker2.getInstance().getCurrentActivity();
                             if (currentActivity2 == null) {
                                    frontRunnable.run();
                             } else if (canShowOnActivity(currentActivity2, TextUtils.isEmpty(value))) {
                                    addPendingTarget(messageId);
                                    addHandledTarget(value);
                                    // An empty target has nothing to open, so the task is merely
                                    // raised. The ids are still recorded above, so a repeat click
                                    // is treated as seen.
                                    if (TextUtils.isEmpty(value)) {
                                           frontRunnable.run();
                                    } else if (LinkRouter.openLink(currentActivity2, value, "")) {
                                           YouthModeMonitor.getInstance().notifyPageOpened();
                                    }
                             } else {
                                    frontRunnable.run();
                             }
                      }
                      Log.e(net.evretro.hsj.StringDecrypter.decrypt(""),
                                    net.evretro.hsj.StringDecrypter.decrypt("") + value);
               }
        }

        /**
         * Receives maps already run through parseExtras and passes them on unchanged.
         */
        private void handleRedirectMap(HashMap<String, String> hashMap) {
               handleClickedNotification(hashMap);
        }

        /**
         * Returns true only when the running process with this pid carries exactly the package
         * name. Secondary processes named after the package with a suffix give false.
         */
        private boolean isMainProcess(Context context) {
               List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(net.evretro.hsj.StringDecrypter.decrypt("")))
                             .getRunningAppProcesses();
               String packageName = context.getPackageName();
               int myPid = android.os.Process.myPid();
               for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                      // Both pid and name must match; the name alone would also be true for a
                      // process other than this one.
                      if (processInfo.pid == myPid && packageName.equals(processInfo.processName)) {
                             return true;
                      }
               }
               return false;
        }

        /**
         * Uses the user id as text for the alias. Without a registration id the call is skipped,
         * which is why setupPush reruns this once the id arrives.
         */
        private void setPushAlias() {
               BaseUser user = AppState2.currentUser;
               if (user != null && user.getId() > 0 && !TextUtils.isEmpty(registrationId)) {
                      MobPush.setAlias(String.valueOf(AppState2.currentUser.getId()));
               }
        }


        /**
         * Opens a PushData payload along the same three paths as handleClickedNotification. It
         * always passes true for the empty-target flag, so only FlashActivity or MainActivity
         * count as screens it can launch from.
         */
        public void openPushData(PushData pushData) {
               if (this.context == null) {
                      this.context = DrawApplication.getInstance().getApplicationContext();
               }
               if (YouthModeMonitor.getInstance().isSessionActive()) {
                      Activity currentActivity = ActivityTracker2.getInstance().getCurrentActivity();
                      // During an active YouthModeMonitor session, a push arriving over any other
                      // screen, or with no screen, is dropped rather than forcing navigation.
                      if (currentActivity == null || !canShowOnActivity(currentActivity, true)) {
                             return;
                      }
                      Intent intent = new Intent(this.context, MainActivity.class);
                      intent.putExtra(extraPushData, pushData);
                      intent.setFlags(536870912);
                      intent.setFlags(67108864);
                      currentActivity.startActivity(intent);
                      return;
               }
               // Same decision as the click handler: cold start with the payload, raise the task,
               // or hand the payload to MainActivity from the current screen.
               ActivityManager.RunningTaskInfo appRunningTask = DeviceUtils.getRunningAppTask(this.context);
               Runnable runnable = () -> startFlashWithData(pushData);
               Runnable frontRunnable = () -> bringTaskToFrontAgain(appRunningTask);
               if (appRunningTask == null) {
                      runnable.run();
                      return;
               }
               Activity currentActivity2 = ActivityTracker2.getInstance().getCurrentActivity();
               if (currentActivity2 == null) {
                      frontRunnable.run();
               } else if (!canShowOnActivity(currentActivity2, true)) {
                      frontRunnable.run();
               } else {
                      Intent intent2 = new Intent(this.context, MainActivity.class);
                      intent2.putExtra(extraPushData, pushData);
                      intent2.setFlags(536870912);
                      intent2.setFlags(67108864);
                      currentActivity2.startActivity(intent2);
               }
        }


        /**
         * Must run before the other methods that depend on context or registrationId. Storing the
         * context comes before the process check, so even secondary processes keep a usable
         * context.
         */
        public void initPush(Context context) {
               this.context = context;
               // Returning here keeps the receiver and SDK setup in the main process only.
               if (!isMainProcess(context)) {
                      return;
               }
               // The receiver is the entry point for all push events; its callbacks feed the
               // routing methods of this class.
               MobPush.addPushReceiver(new MobPushReceiver() {
                      @Override // com.mob.pushsdk.MobPushReceiver
                      public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {
                             // With notifications disabled, custom messages are dropped rather
                             // than posted.
                             if (!PermissionHelper.areNotificationsEnabled(DrawApplication.getInstance().getApplicationContext())) {
                                    return;
                             }
                             String messageId = mobPushCustomMessage.getMessageId();
                             String content = mobPushCustomMessage.getContent();
                             String title = net.evretro.hsj.StringDecrypter.decrypt("");
                             HashMap<String, String> extrasMap = mobPushCustomMessage.getExtrasMap();
                             String extra = "";
                             if (extrasMap != null) {
                                    if (extrasMap.containsKey(net.evretro.hsj.StringDecrypter.decrypt(""))) {
                                           title = extrasMap.get(net.evretro.hsj.StringDecrypter.decrypt(""));
                                    }
                                    if (extrasMap.containsKey(net.evretro.hsj.StringDecrypter.decrypt(""))) {
                                           extra = extrasMap.get(net.evretro.hsj.StringDecrypter.decrypt(""));
                                    }
                             }
                             MobPushLocalNotification mobPushLocalNotification = new MobPushLocalNotification();
                             mobPushLocalNotification.setTitle(title);
                             mobPushLocalNotification.setContent(content);
                             mobPushLocalNotification.setTimestamp(System.currentTimeMillis());
                             // Each reposted message gets a fresh id from the shared counter,
                             // starting at 101, so later messages do not replace earlier ones.
                             int i = PushManager.notificationIdCounter + 1;
                             PushManager.notificationIdCounter = i;
                             mobPushLocalNotification.setNotificationId(i);
                             HashMap<String, String> hashMap = new HashMap<>();
                             hashMap.put(net.evretro.hsj.StringDecrypter.decrypt(""), net.evretro.hsj.StringDecrypter.decrypt(""));
                             hashMap.put(net.evretro.hsj.StringDecrypter.decrypt(""), title);
                             hashMap.put(net.evretro.hsj.StringDecrypter.decrypt(""), content);
                             hashMap.put(net.evretro.hsj.StringDecrypter.decrypt(""), extra);
                             hashMap.put(net.evretro.hsj.StringDecrypter.decrypt(""), messageId);
                             // These extras come back through onNotifyMessageOpenedReceive when
                             // the user taps the local notification, where their keys select the
                             // routing branch.
                             mobPushLocalNotification.setExtrasMap(hashMap);
                             MobPush.addLocalNotification(mobPushLocalNotification);
                      }

                      @Override // com.mob.pushsdk.MobPushReceiver
                      public void onTagsCallback(Context context, String[] strArr, int i, int i2) {
                      }

                      @Override // com.mob.pushsdk.MobPushReceiver
                      public void onAliasCallback(Context context, String str, int i, int i2) {
                             // Only operation code 2 is handled, with result 0 counting as
                             // success. Any other result is passed to the waiting callback as an
                             // error message that ends in that code, and the callback is released
                             // in both cases.
                             if (i == 2) {
                                    if (i2 == 0) {
                                           if (PushManager.this.aliasCallback != null) {
                                                  PushManager.this.aliasCallback.onSuccess();
                                                  PushManager.this.aliasCallback = null;
                                           }
                                    } else if (PushManager.this.aliasCallback != null) {
                                           PushManager.this.aliasCallback.onError(net.evretro.hsj.StringDecrypter.decrypt("") + i2);
                                           PushManager.this.aliasCallback = null;
                                    }
                             }
                      }

                      @Override // com.mob.pushsdk.MobPushReceiver
                      public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                             mobPushNotifyMessage.getMobNotifyId();
                             mobPushNotifyMessage.getMessageId();
                             mobPushNotifyMessage.getTitle();
                             mobPushNotifyMessage.getContent();
                             Intent intent = new Intent();
                             HashMap<String, String> extrasMap = mobPushNotifyMessage.getExtrasMap();
                             if (extrasMap == null) {
                                    extrasMap = new HashMap<>();
                             }
                             // The three branches are tested in order, so an extras map matching
                             // several key checks takes only the first branch that matches.
                             if (extrasMap.containsKey(net.evretro.hsj.StringDecrypter.decrypt(""))) {
                                    PushManager.this.removeLocalNotifications();

                                    PushData pushData = new PushData();
                                    pushData.setType(100);
                                    intent.putExtra(net.evretro.hsj.StringDecrypter.decrypt(""), pushData);
                                    PushManager.this.openPushData(pushData);
                             } else if (extrasMap.containsKey(net.evretro.hsj.StringDecrypter.decrypt(""))) {
                                    // This branch needs a second key as well; the raw map, with
                                    // the message id added, goes to handleClickedNotification
                                    // without passing through parseExtras.
                                    if (extrasMap.containsKey(net.evretro.hsj.StringDecrypter.decrypt(""))) {
                                           String str = extrasMap.get(net.evretro.hsj.StringDecrypter.decrypt(""));
                                           String str2 = extrasMap.get(net.evretro.hsj.StringDecrypter.decrypt(""));
                                           extrasMap.put(net.evretro.hsj.StringDecrypter.decrypt(""), mobPushNotifyMessage.getMessageId());
                                           PushManager.this.handleClickedNotification(extrasMap);
                                    }
                             } else if (extrasMap.containsKey(net.evretro.hsj.StringDecrypter.decrypt("")) || (extrasMap.containsKey(net.evretro.hsj.StringDecrypter.decrypt("")) && extrasMap.get(net.evretro.hsj.StringDecrypter.decrypt("")) != null && extrasMap.get(net.evretro.hsj.StringDecrypter.decrypt("")).contains(net.evretro.hsj.StringDecrypter.decrypt("")))) {
                                    // This path normalizes the extras first and then attaches the
                                    // SDK's message id before routing.
                                    HashMap<String, String> parseExtras = PushManager.this.parseExtras(extrasMap);
                                    parseExtras.put(net.evretro.hsj.StringDecrypter.decrypt(""), mobPushNotifyMessage.getMessageId());
                                    PushManager.this.handleRedirectMap(parseExtras);
                             }
                      }

                      @Override
                      public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                             mobPushNotifyMessage.getMobNotifyId();
                             mobPushNotifyMessage.getMessageId();
                             mobPushNotifyMessage.getTitle();
                             mobPushNotifyMessage.getContent();
                      }
               });
               // When the id arrives, setupPush sets the alias and binds the id to the server for
               // the current user.
               MobPush.getRegistrationId(new MobPushCallback<String>() {
                      @Override
                      public void onCallback(String str) {
                             PushManager.registrationId = str;
                             PushManager.this.setupPush();
                      }
               });
               // The token is stored in the static field before setDeviceToken runs, so that
               // method sees it as already recorded.
               MobPush.getDeviceToken(new MobPushCallback<String>() {
                      @Override
                      public void onCallback(String str) {
                             PushManager.deviceToken = str;
                             PushManager.this.setDeviceToken(str);
                      }
               });
               // The SDK is also limited to six visible notifications. Clicks no longer
               // auto-launch the main activity, which leaves routing to the opened-message
               // callback.
               MobPush.setAppForegroundHiddenNotification(true);
               MobPush.setNotificationMaxCount(6);
               MobPush.setClickNotificationToLaunchMainActivity(false);
        }


        /**
         * Cold-start path: FlashActivity receives the target as extraTarget when it is non-empty.
         * It depends on context having been set before the call.
         */
        public void startFlashWithString(String str) {
               Intent intent = new Intent(this.context, FlashActivity.class);
               if (!TextUtils.isEmpty(str)) {
                      intent.putExtra(extraTarget, str);
               }
               intent.setFlags(268435456);
               this.context.startActivity(intent);
        }


        /**
         * Removes every local notification id above clearedNotificationId up to minNotificationId.
         * For example, with min 5 and cleared 2, ids 3, 4 and 5 are removed and cleared becomes 5.
         * When min is not greater than cleared, nothing happens.
         */
        public void removeLocalNotifications() {
               int i;
               if (minNotificationId > (i = clearedNotificationId)) {
                      while (++i <= minNotificationId) {
                             MobPush.removeLocalNotification(i);
                      }
                      clearedNotificationId = minNotificationId;
               }
        }


        /**
         * Cold-start path for a PushData payload, passed under extraPushData.
         */
        public void startFlashWithData(PushData pushData) {
               Intent intent = new Intent(this.context, FlashActivity.class);
               intent.putExtra(extraPushData, pushData);
               intent.setFlags(268435456);
               this.context.startActivity(intent);
        }


        /**
         * Runs only from paths that already hold a non-null task. Any exception from the move is
         * caught, and the user stays on the current screen.
         */
        public void bringTaskToFront(ActivityManager.RunningTaskInfo runningTaskInfo) {
               try {
                      ((ActivityManager) this.context.getSystemService(net.evretro.hsj.StringDecrypter.decrypt(""))).moveTaskToFront(runningTaskInfo.id, 0);
               } catch (Exception e) {
               }
        }

        public void onPushEmpty() {
        }

        /**
         * Used by openPushData; it behaves exactly like bringTaskToFront.
         */
        public void bringTaskToFrontAgain(ActivityManager.RunningTaskInfo runningTaskInfo) {
               try {
                      ((ActivityManager) this.context.getSystemService(net.evretro.hsj.StringDecrypter.decrypt(""))).moveTaskToFront(runningTaskInfo.id, 0);
               } catch (Exception e) {
               }
        }

        /**
         * The token is passed to the SDK only when no token is recorded yet and the new one is
         * non-empty. The field is then overwritten, even with an empty value.
         */
        public void setDeviceToken(String str) {
               if (TextUtils.isEmpty(deviceToken) && !TextUtils.isEmpty(str)) {
                      MobPush.setDeviceTokenByUser(str);
               }
               deviceToken = str;
               // A non-empty token also sets up offline push for the IM login.
               if (!TextUtils.isEmpty(str)) {
                      ImLoginManager.getInstance().configureOfflinePush();
               }
        }

        /**
         * Alias first, then server binding; both silently skip when there is no user or
         * registration id, so calling this again after login is harmless.
         */
        public void setupPush() {
               setPushAlias();
               uploadRegistrationId();
        }
}
