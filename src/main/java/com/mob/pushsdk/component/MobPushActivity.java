/*
 * Forwards the launching intent to PendingIntentHelper for asynchronous sending and closes itself
 * at once, showing no content of its own.
 */
package com.mob.pushsdk.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.mob.pushsdk.util.ErrorReporter;
import com.mob.pushsdk.base.PLog;
import com.mob.pushsdk.impl.PendingIntentHelper;

public class MobPushActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getIntent();
			PendingIntentHelper.sendIntentAsync(intent);
		} catch (Throwable t) {
			ErrorReporter.getInstance().report(t);
		} finally {
			try {
				finish();
			} catch (Throwable t) {
				ErrorReporter.getInstance().report(t);
			}
		}
	}

	@Override
	protected void onResume() {
		if (Build.VERSION.SDK_INT >= 29) {
			try {
				// The isFinishing check skips a second finish when onCreate already finished.
				if (!isFinishing()) finish();
			} catch (Throwable e) {
				PLog.getInstance().e(e);
			}
		}
		super.onResume();
	}
}
