/*
 * On the status-change action, unless the IM login manager has refreshRequired or forceLogin set,
 * opens IMUserStatusActivity in a new task and forwards the status extra under the same key.
 */
package net.evretro.hsj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.evretro.hsj.StringDecrypter;
import app.im.ImLoginManager;
import net.evretro.hsj.im.ui.IMUserStatusActivity;

public class IMUserStatusChangeReciever extends BroadcastReceiver {

    // 用户在IM上的状态改变时发送广播
    public static final String ACTION_USER_STATUS_CHANGE = StringDecrypter.decrypt("");
    public static final String EXTRA_STATUS = StringDecrypter.decrypt("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if( ACTION_USER_STATUS_CHANGE.equals(action)
                && !ImLoginManager.getInstance().refreshRequired
                && !ImLoginManager.getInstance().forceLogin) {
            // A broadcast without the extra is forwarded with status 1.
            int status = intent.getIntExtra(EXTRA_STATUS, 1);

            // 启动用户状态页面
            Intent passwordResolveIntent = new Intent(context, IMUserStatusActivity.class);
            // The context here is not necessarily an activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
            passwordResolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            passwordResolveIntent.putExtra(EXTRA_STATUS, status);
            context.startActivity(passwordResolveIntent);
        }
    }

}
