/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* Watches the connection while started and, when its state changes, sends it under "network_state" to the sender it was
   given: -1 none, 1 Wi-Fi, 2 another network. OooO0OO sets the sender, OooO00o starts, OooO0O0 stops; destroy stops. */
package com.kk.taurus.playerbase.extension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import app.component.BaseComponent;
import app.component.IntEventSender;

public class NetworkEventProducer extends BaseComponent {
    public static final String KEY_NETWORK_STATE = "network_state";

    private final Context context;
    private int state;
    private BroadcastReceiver receiver;

    public NetworkEventProducer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public void OooO0OO(IntEventSender sender) {
        setHost(sender);
    }

    public void OooO00o() {
        start();
    }

    public void OooO0O0() {
        stop();
    }

    @Override
    public void start() {
        if (receiver != null) {
            return;
        }
        state = getNetworkState(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int newState = getNetworkState(context);
                if (newState != state) {
                    state = newState;
                    if (getHost() != null) {
                        getHost().dispatchIntEvent(KEY_NETWORK_STATE, newState);
                    }
                }
            }
        };
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void destroy() {
        stop();
    }
}
