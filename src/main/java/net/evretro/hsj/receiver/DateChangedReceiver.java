/*
 * Reacts to a broadcast whose action equals a decoded constant: for a logged-in user it marks the
 * session date as changed and posts an event on the default EventBus, then reports every received
 * broadcast to the analytics agent.
 */
package net.evretro.hsj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tendcloud.tenddata.TCAgent;

import session.SessionState;
import app.AppState2;

import events.DateChangedEvent;

import org.greenrobot.eventbus.EventBus;

import net.evretro.hsj.StringDecoder;

/**
 * 接收日期发生变化的通知
 */
public class DateChangedReceiver extends BroadcastReceiver {

    private static final String ACTION_DATE_CHANGED = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (ACTION_DATE_CHANGED.equals(action)) {//日期发生变化
            // Logged-out users get neither the flag nor the event.
            if (AppState2.currentUser.hasLogin()) {
                SessionState.dateChanged = true;
                // The event carries the inverse of the config's enabled setting.
                EventBus.getDefault().post(new DateChangedEvent(!config.AppConfig.getInstance().isEnabled()));
            }
        }

        // Runs for any action, including non-matching ones.
        TCAgent.onEvent(context, StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
