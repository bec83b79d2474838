/*
 * Tracks whether the app is in the foreground across all activities, and drives three things from
 * those transitions: app usage time, an anti-addiction hint, and a delayed automatic gift
 * collection. Pause events are debounced. A pause only counts as going to the background if no
 * activity resumes within delayMillis. At that point playback stops, pending gift work is
 * cancelled and usage time is saved. The first resume after that restarts playback and the usage
 * session. It also re-applies the theme and refreshes the daily dictionary, then reschedules the
 * gift from the stored randomDelayDeadline.
 */
package app.zenvario;


import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.FangchenmiHintActivity;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.result.DictionaryResult;
import net.evretro.draw.utils.ToastHelper;

import app.AppState;
import app.AppState2;
import app.api.UserApi;
import app.collect.AutoGiftManager;
import app.collect.CallbackDispatcher.ResultListener;
import app.data.model.EnabledHolder;
import app.data.model.PlainHolder;
import app.draft.db.ApiManager;
import app.draft.db.AppUsedTimeTracker;
import org.greenrobot.eventbus.EventBus;
import logging.Logger;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import app.util.AdUtil;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import app.util3.PlaybackSettings;
import net.evretro.draw.utils.ResourceHelper;

public class ZenvaRioTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Eagerly created singleton; register() installs this same object, so getInstance() and the
     * lifecycle callbacks share one set of state.
     */
    public static ZenvaRioTracker instance = new ZenvaRioTracker();
    public static String TAG = ZenvaRioTracker.class.getSimpleName();
    /**
     * Debounce window for pauses: moving between activities pauses one and resumes the next well
     * within 500 ms, so that transition never counts as leaving the app.
     */
    public final int delayMillis = 500;
    /**
     * True while the app counts as in the foreground; starts false so the very first resume takes
     * the foreground-entry path.
     */
    public boolean appStarted = false;
    public boolean paused = true;
    public Handler handler = new Handler();
    /**
     * The single pending background check; each pause replaces it and each resume cancels it.
     */
    public Runnable pauseRunnable;
    /**
     * Held weakly so a finished activity can still be collected; callers must null-check both the
     * reference and its referent.
     */
    public WeakReference<Activity> currentActivity;
    public boolean needRecheck = false; //在屏幕熄灭或应用退到后台，打开一次餐，限制打开一次
    /**
     * Based on SystemClock.elapsedRealtime(), so the remaining delay survives time spent in the
     * background. A deadline already passed yields a negative delay that showGiftAfterDelay clamps
     * to 0.
     */
    public long randomDelayDeadline;
    public AppUsedTimeTracker limitManager;
    /**
     * Carries only gift work: the delayed collection and the delayed toast. Both are wiped
     * together by removeCallbacksAndMessages(null).
     */
    public final Handler mainHandler = new Handler();

    public static ZenvaRioTracker getInstance() {
        return instance;
    }

    // 注册生命周期回调
    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(instance);
    }

    /**
     * Schedules one automatic gift collection, then shows a themed toast on the current activity
     * if the result says the gift was granted now.
     */
    public final void showGiftAfterDelay(final long delay) {
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + delay);
        if (!AppState.flag04 || !isStarted() || currentActivity == null)
            return;

        final Activity activity = currentActivity.get();
        if (activity == null || activity.isDestroyed() || activity.isFinishing())
            return;

        // Example: a deadline 3000 ms in the past gives delay -3000, which becomes 0 and runs on
        // the next loop.
        final long fixedDelay = Math.max(delay, 0);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + fixedDelay);

        // Keeps at most one pending gift request, cancelling any earlier request or pending toast.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                // Re-checked because the app may have gone to the background during the delay.
                if (!isStarted()) return;

                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + System.currentTimeMillis());
                AutoGiftManager.getInstance().autoGetGift(new ResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                        // Continues only when AppState.autoGiftItem holds an item whose isGetNow()
                        // is true.
                        if (AppState.autoGiftItem == null || !AppState.autoGiftItem.isGetNow())
                            return;

                        boolean isOverLimit = AppState.autoGiftItem.isIsOverLimit();
                        // Read the over-limit flag first, then clear the shared item so the same
                        // result cannot produce a second toast.
                        AppState.autoGiftItem = null;

                        if (currentActivity == null) return;
                        Activity activity = currentActivity.get();
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

                        int color = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(activity, R.attr.theme_color_toast_bg).data;
                        Drawable bgDrawable = ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(8f), color);

                        LayoutInflater inflater = LayoutInflater.from(activity);
                        final View view1 = inflater.inflate(R.layout.layout_anti_addiction_toast, null);

                        View llBackground = view1.findViewById(R.id.llBackground);
                        TextView tvText = view1.findViewById(R.id.tvText);
                        llBackground.setBackground(bgDrawable);
                        // When not over the limit, the layout's own text is kept.
                        if (isOverLimit) {
                            tvText.setText(ResourceHelper.getString(R.string.text_over_limit_collect_gift_toast));
                        }

                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                        // The toast appears 750 ms later; going to the background in between
                        // cancels it through mainHandler.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                                ToastHelper.show(view1, Gravity.BOTTOM);
                            }
                        }, 750);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }
                });
            }
        }, fixedDelay);
    }

    /**
     * Fetches the dictionary from the server at most once per calendar day, keyed on the stored
     * last-update time.
     */
    public final void refreshDailyData() {
        long lastUpdatedTime = AppPreferences.getLongValueE();
        long currentTime = System.currentTimeMillis();
        // A current time at or before the stored time (for example after a clock change) skips the
        // refresh entirely.
        if (currentTime > lastUpdatedTime) {
            Calendar lastUpdatedCalendar = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            lastUpdatedCalendar.setTimeInMillis(lastUpdatedTime);
            calendar.setTimeInMillis(currentTime);
            boolean notSameDay;
            // Compares year, month and day in the default time zone. Example: 23:59 one day and
            // 00:01 the next differ in DATE, so a refresh happens.
            notSameDay = !(lastUpdatedCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && lastUpdatedCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && lastUpdatedCalendar.get(Calendar.DATE) == calendar.get(Calendar.DATE));
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + notSameDay);
            if (notSameDay) {
                int userId = AppState2.currentUser.getId();
                String channelName = AppState2.getChannel();
                // Sent in seconds, not milliseconds.
                long time = System.currentTimeMillis() / 1000;
                String str = AppPreferences.getStringValueC();
                int adState = (AdUtil.isAdEnabled(DrawApplication.getInstance()) ? 1 : 0);
                ApiManager.getInstance().createDefaultService(UserApi.class).getDictionary(userId, channelName, AppState2.extraInfo, time, str, adState).enqueue(new ApiCallback<DictionaryResult>() {
                    @Override
                    public void onFailure(ApiCall<DictionaryResult> bmobCall, Throwable th) {
                    }

                    @Override
                    public void onResponse(ApiCall<DictionaryResult> bmobCall, final Response2<DictionaryResult> response) {
                        // Stamped on any response, even one with no body, so that day is not
                        // retried. onFailure leaves the stamp, so the next return from the
                        // background tries again.
                        AppPreferences.setLongValueE(System.currentTimeMillis());
                        if (response.body() != null) {
                            AppState.flag03 = true;
                            DictionaryResult dictionaryResult = response.body();
                            Dictionary.INSTANCE.getValues(dictionaryResult);
                        }
                    }
                });
            }
        }
    }

    /**
     * 彈防沉迷提示框
     */
    public void checkZenvaRioHint() {
        // Applies only to users with youth mode on. Exceeding exceedDuration launches mode 1;
        // outside the allowed hours it launches mode 2.
        long useTime = getLimitManager().getUsedTime();
        if (AppState2.getCurrentUser().checkHasOpenYouth()) {
            if (useTime > AppUsedTimeTracker.exceedDuration) {
                FangchenmiHintActivity.launch(1, true);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                // && binds before ||: allowed when the hour is 6 to 21, or when now is not past
                // the stored exceed time. Example: 23:00 with the exceed time already past
                // launches mode 2.
                if (hourOfDay < 22 && hourOfDay >= 6 || System.currentTimeMillis() <= getLimitManager().getExceedTime()) {
                    // An exceed time more than exceedDuration away from now in either direction is
                    // cleared and persisted.
                    if (Math.abs(System.currentTimeMillis() - getLimitManager().getExceedTime()) > AppUsedTimeTracker.exceedDuration) {
                        getLimitManager().clearExceedTime();
                        getLimitManager().save();
                    }
                } else {
                    FangchenmiHintActivity.launch(2, true);
                }
            }
        }
    }

    /**
     * 安排随机领取礼物
     */
    public void scheduleRandomGift(EnabledHolder event) {
        if (!AppState.flag04)
            return;

        Random random = new Random();
        // The seed mixes the clock with the user id so different users get different delays.
        random.setSeed(System.nanoTime() + AppState2.getCurrentUser().getId() * 1000L);
        // nextFloat() is in [0,1), so the delay ranges from 0 up to 600000 ms (10 minutes).
        // Example: 0.25 gives 150000 ms.
        long delay = Math.round(random.nextFloat() * 10 * 60 * 1000);
        // Stored even while in the background, so onActivityResumed can schedule the remaining
        // time later.
        randomDelayDeadline = SystemClock.elapsedRealtime() + delay;
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + delay + TextCodec.decryptText("") + randomDelayDeadline);
        if (ZenvaRioTracker.getInstance().isStarted()) {
            // An enabled event collects immediately; otherwise the random delay is used.
            if (event.enabled) {
                showGiftAfterDelay(0);
            } else {
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                showGiftAfterDelay(delay);
            }
        }
    }

    /**
     * Lazily fetched and cached on first use.
     */
    public final AppUsedTimeTracker getLimitManager() {
        if (limitManager == null)
            limitManager = AppUsedTimeTracker.getInstance();
        return limitManager;
    }

    public boolean isStarted() {
        return appStarted;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (pauseRunnable != null) {
            handler.removeCallbacks(pauseRunnable);
        }
        pauseRunnable = new Runnable() {
            @Override
            public void run() {
                // 当前所有的 Activity 都处于 onPause 状态（或 onStop 状态）时运行下述代码块
                if (appStarted && paused) {
                    // 进入后台状态
                    appStarted = false;
                    // Makes the next foreground entry re-apply the theme and refresh daily data.
                    needRecheck = true;
                    Logger.log(TextCodec.decryptText("") + TAG, TextCodec.decryptText(""));

                    // 发送事件
                    EventBus.getDefault().post(new PlainHolder());

                    // 停止 Playback
                    PlaybackSettings.getInstance().stop();

                    // Cancels any pending gift collection or toast so nothing appears while in the
                    // background.
                    mainHandler.removeCallbacksAndMessages(null);
                    // Adds the elapsed session time before persisting, so the saved total includes
                    // this visit.
                    getLimitManager().accumulateUsedTime();
                    getLimitManager().save();
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + getLimitManager().getUsedTime() / 1000);
                } else {
                    // Reached when a resume arrived first or the app was already marked as
                    // backgrounded.
                    Log.i(TAG, TextCodec.decryptText(""));
                }
            }
        };
        handler.postDelayed(pauseRunnable, delayMillis);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resume updates the target activity for gift toasts.
        currentActivity = new WeakReference<>(activity);
        paused = false;
        // Foreground entry, including the first launch. If already started, this was an in-app
        // activity switch, and only used time is accumulated.
        if (!appStarted) {
            // 从后台到前台
            appStarted = true;
            PlaybackSettings.getInstance().resume();

            // 打开App需要重新检查一次
            if (needRecheck) {
                Logger.log(TextCodec.decryptText("") + TAG, TextCodec.decryptText(""));
                //重新检查一次
                needRecheck = false;//在屏幕熄灭或应用退到后台，打开一次餐，限制打开一次
                //重新设置主题
                ThemeUtils.applyTheme(activity, false);
                // Only after a real return from the background, since needRecheck starts false.
                this.refreshDailyData();
            }
            if (AppState2.getCurrentUser().hasLogin() && AppState.flag04) {
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + randomDelayDeadline);
                // Continues the random gift schedule with the time left. An already-passed
                // deadline collects immediately.
                showGiftAfterDelay(randomDelayDeadline - SystemClock.elapsedRealtime());
            }
            // Starts timing a new session that the background check later accumulates.
            getLimitManager().startSession();
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + getLimitManager().getUsedTime() / 1000L);
        } else {
            // 从其它Activity 又回到了主界面
            getLimitManager().accumulateUsedTime();
        }

        // Resuming within the debounce window stops the pending background transition.
        if (pauseRunnable != null) {
            handler.removeCallbacks(pauseRunnable);
        }

        // The hint check runs only for BaseActivity subclasses that opt in via
        // shouldCheckFangchenmi().
        if (activity instanceof BaseActivity) {
            if (((BaseActivity) activity).shouldCheckFangchenmi()) {
                checkZenvaRioHint();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
