package app.collect;

import java.util.UUID;

/**
 * Names of uploads that the server files under no folder of their own: a fresh random key for each.
 */
public class UploadNames {
    public static String buildSessionKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
