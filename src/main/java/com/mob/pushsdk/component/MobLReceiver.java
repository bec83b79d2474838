/*
 * Receives a broadcast, logs it, and passes the intent to a nested static handler that reports an
 * error type when the action matches. Every failure is caught and logged, so nothing escapes
 * onReceive.
 */
package com.mob.pushsdk.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mob.pushsdk.util.IntentChecker;
import com.mob.pushsdk.base.PLog;
import com.mob.pushsdk.biz.PushReporter;

public class MobLReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			PLog.getInstance().e("rv err rc");
			RcActionHandler.handleAction(intent);
		} catch (Throwable t) {
			PLog.getInstance().e(t);
		}

	}

	public final static class RcActionHandler {
		public static void handleAction(Intent intent) {
			try {
				if (IntentChecker.isInvalid(intent)) {
					return;
				}
				String action = intent.getAction();
				if (TextUtils.isEmpty(action)) {
					return;
				}
				// Action matching ignores case; any other action is dropped silently, and a
				// missing err_type extra is still reported, as null.
				if ("action_rc_kpl".equalsIgnoreCase(action)) {
					String e_t = intent.getStringExtra("err_type");
					PLog.getInstance().d("e t =" + e_t);
					PushReporter.report(e_t);
				}
			} catch (Throwable t) {
				PLog.getInstance().e(t);
			}
		}
	}
}
