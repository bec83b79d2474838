/*
 * Checks user-entered text in a fixed order: blank first, then a pattern, then a size limit,
 * stopping at the first failure. validateLength reports through the callback and calls exactly one
 * of onError or onSuccess. validateInput shows the error on the input layout and returns whether
 * the text passed.
 */
package net.evretro.draw.utils;

import android.text.TextUtils;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.callback.ResultCallback;
import net.evretro.hsj.view.CompatibalTextInputLayut;

public class InputValidator {

    public static void validateLength(String str, int maxLength, ResultCallback resultCallback) {
        // str must not be null, since trim runs first; text made only of spaces fails here, before
        // the pattern is tried.
        if (TextUtils.isEmpty(str.trim())) {
            resultCallback.onError(StringDecrypter.decrypt(""));
        } else if (!str.matches(StringDecrypter.decrypt(""))) {
            resultCallback.onError(ResourceHelper.getString(xorMixI(962019860)));
        } else if (str.length() > maxLength) {
            resultCallback.onError(StringDecrypter.decrypt(""));
        } else {
            resultCallback.onSuccess();
        }
    }

    public static boolean validateInput(int i, String str, CompatibalTextInputLayut compatibalTextInputLayut) {
        if (TextUtils.isEmpty(str.trim())) {
            compatibalTextInputLayut.setError(StringDecrypter.decrypt(i == 1 ? "" : ""));
            return false;
        } else if (!str.matches(StringDecrypter.decrypt(""))) {
            compatibalTextInputLayut.setError(ResourceHelper.getString(xorMixI(962019860)));
            return false;
        } else if (DeviceUtils.getStringWidth(str) > 20) {
            compatibalTextInputLayut.setError(StringDecrypter.decrypt(""));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both validators use this to turn the stored number into a string resource id. The cast to
     * byte keeps only the constant's low byte, so each of the four bytes of x is XORed with that
     * same byte and put back in its place.
     */
    private static int xorMixI(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x10608e46);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }
}
