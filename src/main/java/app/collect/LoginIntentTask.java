/*
 * Opens the login screen for a LoginRedirectTask, using its activity, extra value and request
 * code, after first clearing its handler's pending callbacks.
 */
package app.collect;

import android.content.Intent;

import net.evretro.hsj.activities.LoginActivity;

import app.text.TextCodec;

public class LoginIntentTask implements Runnable {
	public final LoginRedirectTask task;

	public LoginIntentTask(LoginRedirectTask task) {
		this.task = task;
	}

	public void run() {
		if (task.handler != null) {
			// Clearing the handler here stops the timeout from verifyAndLogin opening a second
			// login screen.
			task.handler.removeCallbacksAndMessages(null);
		}

		Intent intent = new Intent(task.activity, LoginActivity.class);
		// FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
		intent.setFlags(603979776);
		intent.putExtra(TextCodec.decryptText(""), task.extraValue);
		task.activity.startActivityForResult(intent, task.requestCode);
	}
}
