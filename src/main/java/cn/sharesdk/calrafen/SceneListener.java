/*
 * Declares a one-method callback that is handed a Scene; MobLink.bindActivity takes one together
 * with an Activity.
 */
package cn.sharesdk.calrafen;

import com.mob.tools.proguard.EverythingKeeper;

public interface SceneListener extends EverythingKeeper {
    void onReturnSceneData(Scene scene);

    // XORs each byte of the value with the key's low byte
    private static int scrambleInt(int obfuscatedInt) {
        byte s1 = (byte) ((obfuscatedInt >> 24) & 255);
        byte s2 = (byte) ((obfuscatedInt >> 16) & 255);
        byte s3 = (byte) ((obfuscatedInt >> 8) & 255);
        byte s4 = (byte) (obfuscatedInt & 255);
        byte[] bytes = {s4, s3, s2, s1};
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0xbd2f5543);
        }
        int result = bytes[0] & 255;
        return ((bytes[1] & 255) << 8) | result | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }
}
