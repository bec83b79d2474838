/*
 * Listens for the system close-system-dialogs broadcast and turns its "reason" extra into home-key
 * and recent-apps callbacks on a HomeListener. setListener is what creates the receiver, so it
 * must run before register; until then register and unregister do nothing. Each unregister should
 * follow a register of the same receiver.
 */
package com.webank.facelight.ui.widget;

import sdk.common.tools.log.AppLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcher {

    static final String TAG = "HomeWatcher";

    private Context context;
    private IntentFilter filter;
    private HomeListener listener;
    private HomeReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void register(){
        if(receiver != null) {
            // The null permission and null scheduler deliver onReceive on the main thread.
            context.registerReceiver(receiver, filter, null, null);
        }
    }

    public void setListener(HomeListener listener){
        this.listener = listener;
        receiver = new HomeReceiver();
    }

    public void unregister(){
        if(receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }


    public interface HomeListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Broadcasts without a reason are ignored. Reasons other than "homekey" and
                // "recentapps" are logged but call no listener method.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    AppLogger.log(TAG, "action: " + action + ",reason: " + reason);
                    if (listener != null) {
                        if (reason.equals("homekey")) {
                            listener.onHomePressed();
                        } else if (reason.equals("recentapps")) {
                            listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

}
