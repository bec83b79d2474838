/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks and drives the
 * play-time store with that. register must be called for the single static instance to receive
 * callbacks. A resume either starts timing or flushes it. A pause schedules a 500 ms check that,
 * if nothing resumed meanwhile, marks the app backgrounded and saves the store. checkPlayTime
 * shows a hint screen for youth-mode users who are over the limit or outside the allowed hours.
 */
package net.evretro.hsj.zenvario;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.playtime.ZenvaRioConfig;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.FangchenmiHintActivity;
import app.AppState2;

public class ZenvaRioMonitor implements Application.ActivityLifecycleCallbacks {

    private static ZenvaRioMonitor instance = new ZenvaRioMonitor();
    private static String tag = ZenvaRioMonitor.class.getSimpleName();

    /**
     * Fetched lazily, so read it only through getDataStore.
     */
    private ZenvaRioConfig dataStore;
    private boolean foreground = false;
    private boolean paused = true;
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that loads this
     * class. The delayed check runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The last scheduled background check, kept so that a later pause or resume can cancel it.
     */
    private Runnable check;

    private ZenvaRioMonitor() {
    }

    public static void register(Application application){
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ZenvaRioMonitor getInstance() {
        return instance;
    }

    private ZenvaRioConfig getDataStore(){
        if(null == dataStore){
            dataStore = ZenvaRioConfig.getInstance();
        }
        return dataStore;
    }

    public void checkPlayTime(){

        long dt1 = getDataStore().getPlayedTime();

        // Users without youth mode skip every check.
        if(AppState2.currentUser.checkHasOpenYouth()) {
            // Going over the limit shows hint 1 and skips the time-of-day test.
            if(dt1 > ZenvaRioConfig.PLAY_LIMIT){
                FangchenmiHintActivity.showHint(1);
                return;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // Outside 6:00-22:00 the time-range hint is shown
            if((hour >= 6 && hour < 22)||(System.currentTimeMillis() <= getDataStore().getLastTime())){
                // The counter is reset when more than PLAY_LIMIT separates now from the stored
                // last time. Because of abs, a clock set back by that much also counts.
                if(Math.abs(System.currentTimeMillis() - getDataStore().getLastTime()) > ZenvaRioConfig.PLAY_LIMIT){
                    getDataStore().reset();
                    getDataStore().save();
                }
            } else {
                // For example, at 23:00 with the last time already past, hint 2 is shown.
                FangchenmiHintActivity.showHint(2);
            }
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // The first resume after going to the background starts a new timing span. A resume while
        // already in the foreground, such as a switch between activities, only flushes the time so
        // far.
        if (!foreground) {
            foreground = true;
            getDataStore().start();
        } else {
            getDataStore().flush();
        }
        // Cancelling the pending check means a switch between activities within 500 ms never
        // counts as leaving the app.
        if (check != null) {
            handler.removeCallbacks(check);
        }

        // Only activities that opt in through shouldCheckFangchenmi trigger the limit check.
        if(activity instanceof BaseActivity && ((BaseActivity) activity).shouldCheckFangchenmi()) {
            checkPlayTime();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Cancelling here keeps at most one check pending.
        if (check != null) {
            handler.removeCallbacks(check);
        }

        // The app counts as backgrounded only if no activity resumes within the delay
        handler.postDelayed(check = new Runnable(){
            @Override
            public void run() {
                // paused is still true only if no activity resumed after this pause.
                if(foreground && paused){
                    foreground = false;
                    Log.i(tag, StringDecoder.decode(""));
                    getDataStore().flush();
                    getDataStore().save();
                }
                else {
                    Log.i(tag, StringDecoder.decode(""));
                }
            }
        }, 500);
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
