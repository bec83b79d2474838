/*
 * Static entry points that report every context as unsupported and return the shared SdkSingleton
 * instance, ignoring the given application.
 */
package app.sdk.core;

import android.app.Application;
import android.content.Context;

public final class SdkBootstrap {
    public static boolean isSupported(Context context) {
        return false;
    }

    public static SdkSingleton getInstance(Application application) {
        return SdkSingleton.INSTANCE;
    }
}
