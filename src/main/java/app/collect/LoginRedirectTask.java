/*
 * Holds the activity, handler, extra value and request code for a login redirect. Running it posts
 * a LoginIntentTask to the activity's UI thread, so the screen starts there whichever thread runs
 * this task.
 */
package app.collect;

import android.app.Activity;
import android.os.Handler;

public class LoginRedirectTask implements Runnable {
	public final Activity activity;
	public final Handler handler;
	public final int extraValue;
	public final int requestCode;

	public LoginRedirectTask(Activity activity, Handler handler, int extraValue, int requestCode) {
		this.activity = activity;
		this.handler = handler;
		this.extraValue = extraValue;
		this.requestCode = requestCode;
	}

	public void run() {
		if (activity != null) {
			activity.runOnUiThread(new LoginIntentTask(this));
		}
	}
}
