package report;

import android.util.Log;

import config.ServerConfig;

import app.text.TextCodec;

/**
 * Where the app's requests go (every base URL is the server origin of ServerConfig), the value of
 * the header the interceptors add, and the log of failed requests.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";

    public static String defaultBaseUrl() {
        return ServerConfig.origin();
    }

    public static String getBaseUrl() {
        return ServerConfig.origin();
    }

    public static String getWebHost() {
        return ServerConfig.origin();
    }

    public static String getHeaderValue() {
        return TextCodec.decryptText("");
    }

    public static void report(Throwable throwable) {
        if (throwable != null) {
            Log.w(TAG, throwable);
        }
    }
}
