/*
 * Keeps one process-wide configuration in a static singleton: init stores an AuthInfo once, and
 * getConfig hands it back but throws until init has succeeded. Any init call after the first
 * success is ignored, so the first config stays.
 */
package app.auth;

import a.a.b.a.b.a_2;
import a.a.b.a.e.e;
import a.a.b.a.e.f;

import android.content.Context;
import android.text.TextUtils;

public class BdSdk implements e {
    public static BdSdk instance = new BdSdk();
    public boolean initialized = false;
    public AuthInfo config;

    /**
     * Throws RuntimeException until init has completed; getConfig calls this first.
     */
    public static void checkInitialized() {
        if (!BdSdk.instance.initialized) {
            throw new RuntimeException("bd sdk was not initall! please use: BdSdk.init() in your app " +
                    "Application or your main Activity. when you want to use bd sdk function, make sure call BdSdk.init() before this function");
        }
    }

    /**
     * Each call uses a fresh a_2 instance, and nothing here depends on init having run.
     */
    public static void initModules(Context context) {
        new a_2().a(context, "");

        new a_2().b(context, "");

        new a_2().d(context, "");
    }


    public static AuthInfo getConfig() {
        checkInitialized();
        return BdSdk.instance.config;
    }

    public static void init(AuthInfo config) {
        if (!BdSdk.instance.initialized) {
            // TextUtils.isEmpty treats null and zero length alike, so either rejects the config;
            // scope is not checked.
            if (config == null || TextUtils.isEmpty(config.getAppKey()) || TextUtils.isEmpty(config.getRedirectUrl())) {
                throw new RuntimeException("please set right app info (appKey,redirect");
            } else {
                BdSdk.instance.config = config;
                // Set only after config is stored, so on the same thread getConfig never passes
                // the check with a null config.
                BdSdk.instance.initialized = true;
                f.a("bdoauth_init");
            }
        }
    }
}
