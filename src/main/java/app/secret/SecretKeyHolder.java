/*
 * Creates the secret key through the native call on the first request and returns the same cached
 * string afterwards.
 */
package app.secret;

import net.evretro.hsj.model.NativeAPI;

/**
 * 缓存由 {@link NativeAPI#nativeCreateSecretKey()} 生成的 secretKey，首次访问时创建。
 */
public class SecretKeyHolder {
    public static String secretKey;

    public static String getSecretKey() {
        if (secretKey == null) {
            secretKey = NativeAPI.nativeCreateSecretKey();
        }
        return secretKey;
    }
}
