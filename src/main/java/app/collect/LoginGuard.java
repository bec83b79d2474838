/*
 * Gates actions behind a signed-in user: each method checks the shared current-user state and,
 * when nobody is signed in, opens a pre-login or login screen instead. The redirect helpers return
 * true only when they started a screen, so callers can stop their own work. verifyAndLogin first
 * tries one-click verification. A one-slot task holder is shared between a timeout on the given
 * handler and the verification callbacks, so whichever fires first decides which login route is
 * taken.
 */
package app.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import cn.fly.verify.VerifyCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.LoginActivity;
import net.evretro.hsj.activities.PreLoginActivity;
import net.evretro.hsj.model.result.LoginResult;
import net.evretro.draw.utils.LoginHelper;

import app.util3.OneClickLogin;

import app.AppState2;

import app.text.TextCodec;

public class LoginGuard {
	/**
	 * Passes -1 in the slot where redirectWithCodeForResult passes the caller's request code.
	 */
	public static boolean redirectIfNotLoggedIn(Activity activity) {
		if (!AppState2.currentUser.hasLogin()) {
			PreLoginActivity.start(activity, -1);
			return true;
		}

		return false;
	}

	/**
	 * Delegates with a null handler and returns the same true-when-redirected flag.
	 */
	public static boolean redirectIfNotLoggedInForResult(Activity activity, int requestCode) {
		return redirectWithHandlerForResult(activity, null, requestCode);
	}

	public static boolean redirectWithHandlerForResult(Activity activity, Handler handler, int requestCode) {
		if (!AppState2.currentUser.hasLogin()) {
			PreLoginActivity.startForResult(activity, -1, requestCode);
			return true;
		}

		return false;
	}

	public static boolean redirectFragmentForResult(Fragment fragment, int requestCode) {
		if (!AppState2.currentUser.hasLogin()) {
			PreLoginActivity.startForResult(fragment.getActivity(), -1, requestCode);
			return true;
		}

		return false;
	}

	public static boolean redirectWithCodeForResult(Activity activity, int requestCode) {
		if (!AppState2.currentUser.hasLogin()) {
			PreLoginActivity.start(activity, requestCode);
			return true;
		}

		return false;
	}

	/**
	 * Does nothing when a user is already signed in. With a null handler no timeout is armed, so
	 * only the verification callbacks decide the outcome.
	 */
	public static void verifyAndLogin(final Activity activity, final int loginStatusCode, final Handler handler, final int requestCode) {
		if (!AppState2.currentUser.hasLogin()) {
			// One-element array so the anonymous callbacks can share and clear the task; a null
			// slot means the timeout already opened the login screen and later callbacks must not
			// start another.
			final Runnable[] pendingTask = new Runnable[1];
			pendingTask[0] = new LoginRedirectTask(activity, handler, loginStatusCode, requestCode);
			if (handler != null) {
				// Removes every pending callback and message on this handler before arming the
				// timeout, not only those left by an earlier call.
				handler.removeCallbacksAndMessages(null);
				// Falls back to the regular login screen if verification has not finished after 5 seconds
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (activity instanceof BaseActivity) {
							((BaseActivity) activity).dismissBaseLoadingDialog();
						}

						// Clearing the slot stops onComplete, onOtherLogin and onFailure from
						// starting a second login after the timeout has fired.
						pendingTask[0] = null;
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.putExtra(TextCodec.decryptText(""), loginStatusCode);
						activity.startActivityForResult(intent, requestCode);
					}
				}, 5000L);
			}

			OneClickLogin.startVerify(activity, new VerifyCallback() {
				public void onComplete(VerifyResult tokenInfo) {
					if (handler != null) {
						// Verification answered in time, so the timeout is cancelled before the
						// result is used.
						handler.removeCallbacksAndMessages(null);
					}

					if (pendingTask[0] != null) {
						// On success the calling activity is finished if it is still alive;
						// failure and cancel leave it open.
						LoginHelper.loginWithVerifyResult(activity, tokenInfo, new LoginHelper.LoginCallback() {
							public void onSuccess(LoginResult loginResult) {
								if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
									activity.finish();
								}
							}

							public void onFailed(String str) {
							}

							public void onCancel() {
							}
						});
					}
				}

				public void onOtherLogin() {
					if (pendingTask[0] != null) {
						pendingTask[0].run();
					}
				}

				// Cancels the timeout but keeps the slot, so a user cancel opens no login screen
				// at all.
				public void onUserCanceled() {
					if (handler != null) {
						handler.removeCallbacksAndMessages(null);
					}
				}

				// Verification failed, so the stored task sends the user to the regular login
				// screen.
				public void onFailure(VerifyException e) {
					if (pendingTask[0] != null) {
						pendingTask[0].run();
					}
				}
			});
		}
	}
}
