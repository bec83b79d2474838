package config;

import android.text.TextUtils;

/**
 * The one setting every base URL of the app comes from: the server's origin (scheme, host, port and
 * a trailing "/", no path, because some service paths start with "/"). It is read from the system
 * property "server.origin", else from the environment variable APP_SERVER_ORIGIN, else it is this
 * machine.
 */
public class ServerConfig {
    public static final String ORIGIN_PROPERTY = "server.origin";
    public static final String ORIGIN_ENV = "APP_SERVER_ORIGIN";
    public static final String DEFAULT_ORIGIN = "http://localhost:18080/";

    public static String altBaseUrl = origin();

    public static String origin() {
        String origin = System.getProperty(ORIGIN_PROPERTY);
        if (TextUtils.isEmpty(origin)) {
            origin = System.getenv(ORIGIN_ENV);
        }
        if (TextUtils.isEmpty(origin)) {
            origin = DEFAULT_ORIGIN;
        }
        return origin.endsWith("/") ? origin : origin + "/";
    }
}
