/*
 * Runs as a JobService that, while a job is active, listens for connectivity-change broadcasts and
 * logs the network type and the messaging TCP connection status. onCreate builds the receiver,
 * onStartJob registers it and onStopJob unregisters it. The registered flag, shared by the two job
 * calls, lets unregistering happen only after a registration attempt. The receiver's work runs on
 * a TaskRunner background task and stops early when MobSDK.isForb returns true.
 */
package com.mob.pushsdk.impl;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.mob.MobSDK;
import com.mob.messaging.BusinessCallBack;
import com.mob.messaging.MCLSDK;
import com.mob.pushsdk.util.ReceiverRegistry;
import com.mob.pushsdk.base.PLog;
import com.mob.pushsdk.base.TaskRunner;
import com.mob.tools.utils.DeviceHelper;

@SuppressLint("NewApi")
public class MobPushJobService extends JobService {

    private ConnectivityReceiver receiver;
    private boolean registered = false;

    @Override
    public void onCreate() {
        super.onCreate();
        PLog.getInstance().d("MobPushJobService created");
        receiver = new ConnectivityReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PLog.getInstance().d("MobPushJobService onStartCommand");
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service for
        // this start.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        PLog.getInstance().d("MobPushJobService onStartJob");
        registerConnectivityReceiver();
        // Returning true keeps the job running after this method returns, until jobFinished is
        // called or the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        PLog.getInstance().d("MobPushJobService onStopJob");
        unregisterConnectivityReceiver();
        // Returning true asks JobScheduler to reschedule the job after it is stopped.
        return true;
    }

    private static class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            TaskRunner.execute(new TaskRunner.TaskCallback() {
                @Override
                public void run() {
                    if (MobSDK.isForb())
                        return;
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        String networkType = DeviceHelper.getInstance(context).getNetworkType();
                        PLog.getInstance().d("MobPushJobService net type: " + networkType);
                        // The status is fetched asynchronously and only logged.
                        MCLSDK.getTcpStatus(new BusinessCallBack<Boolean>() {
                            @Override
                            public void callback(Boolean s) {
                                PLog.getInstance().d("MobPushJobService tcp connect status: " + s);
                            }
                        });
                    }
                }
            });
        }
    }

    private void registerConnectivityReceiver() {
        try {
            registered = true;
            ReceiverRegistry.register(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Throwable t) {
            PLog.getInstance().e(t);
        }
    }

    private void unregisterConnectivityReceiver() {

        try {
            if (registered) {
                // Clearing the flag first makes a second stop call skip unregistering.
                registered = false;
                unregisterReceiver(receiver);
            }
        } catch (Throwable t) {
            PLog.getInstance().e(t);
        }
    }

}
