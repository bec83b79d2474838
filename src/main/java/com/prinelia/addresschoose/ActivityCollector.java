/*
 * Keeps one process-wide list of open chooser screens, so that a finished selection can close the
 * whole stack at once. Screens register when shown and deregister when destroyed, and finishAll
 * closes and forgets every registered one.
 */
package com.prinelia.addresschoose;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final class ActivityCollector {
    private List<Activity> activities = new ArrayList<>();
    private ActivityCollector(){}
    /**
     * Marked volatile so that the double-checked creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile ActivityCollector instance;
    static ActivityCollector getInstance(){
        if (instance == null) {
            synchronized (ActivityCollector.class) {
                if (instance == null) {
                    instance = new ActivityCollector();
                }
            }
        }
        return instance;
    }



    /**
     * finish only schedules closing, so the later onDestroy calls find the list already cleared,
     * and removeActivity does nothing for them.
     */
    void finishAll(){
        for (Activity activity: activities){
            if (!activity.isFinishing()){
                activity.finish();
            }
        }
        activities.clear();
    }

    void addActivity(Activity activity){
        if (activities!=null) {
            try {
                activities.add(activity);
            }catch (NullPointerException e){
                Log.d("Utils","ACTIVITY NULL");

            }
        }
    }

    void removeActivity(Activity activity){
        activities.remove(activity);
    }



}
