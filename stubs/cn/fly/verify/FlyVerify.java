// Stand-in for MobTech's one-tap phone login (FlyVerify): there is no operator service here, so a verify
// request reports failure and the app falls back to its ordinary login.
package cn.fly.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.fly.verify.common.exception.VerifyException;

public class FlyVerify {

    public static void init(Context context, String appKey, String appSecret) {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }

    public static void verify(final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new VerifyException("one-tap login is not available"));
            }
        });
    }
}
