package app.util3;

import android.app.Activity;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.VerifyCallback;

/** One-tap phone login through the FlyVerify service (a stand-in here, which always falls back). */
public class OneClickLogin {
    public static void startVerify(Activity activity, VerifyCallback callback) {
        FlyVerify.verify(callback);
    }

    /** Prefetching the operator's number needs the service; the stand-in has none to fetch. */
    public static void preVerify() {
    }
}
