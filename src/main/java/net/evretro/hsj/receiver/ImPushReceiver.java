/*
 * Broadcast receiver that passes intents whose action is IM_PUSH_ACTION on to the ImPushManager
 * singleton's handlePush; intents with any other action are ignored.
 */
package net.evretro.hsj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.im.ImPushManager;

public class ImPushReceiver extends BroadcastReceiver {
    public static final String IM_PUSH_ACTION = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (IM_PUSH_ACTION.equals(action)) {
            ImPushManager.getInstance().handlePush();
        }
    }
}
