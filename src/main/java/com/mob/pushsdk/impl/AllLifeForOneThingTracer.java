/*
 * Funnels each of the seven activity lifecycle callbacks from ActivityTracker into one abstract
 * handleCommon, passing the activity and a short code for the callback. Subclasses implement only
 * handleCommon; invokeCommon catches and logs anything it throws, so no callback propagates an
 * exception.
 */
package com.mob.pushsdk.impl;

import android.app.Activity;
import android.os.Bundle;

import com.mob.pushsdk.base.PLog;
import com.mob.tools.utils.ActivityTracker;

public abstract class AllLifeForOneThingTracer implements ActivityTracker.Tracker {

    @Override
    public void onCreated(Activity activity, Bundle savedInstanceState) {
    	invokeCommon(activity,"oc");
    }

    @Override
    public void onStarted(Activity activity) {
    	invokeCommon(activity,"osta");
    }

    @Override
    public void onResumed(Activity activity) {
    	invokeCommon(activity,"or");
    }

    @Override
    public void onPaused(Activity activity) {
    	invokeCommon(activity,"op");
    }

    @Override
    public void onStopped(Activity activity) {
    	invokeCommon(activity,"osto");
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    	invokeCommon(activity,"osa");
    }

    @Override
    public void onDestroyed(Activity activity) {
    	invokeCommon(activity,"od");
    }

    /**
     * Receives one of the codes oc, osta, or, op, osto, osa or od.
     */
    public abstract void handleCommon(Activity activity, String function);

    private void invokeCommon(Activity activity, String function){
        try{
            handleCommon(activity, function);
        }catch (Throwable t){
            PLog.getInstance().e(t);
        }
    }
}
