/*
 * Reports whether the device's package manager lists one system feature, whose name comes from a
 * decoded string constant.
 */
package net.evretro.hsj.permission.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import net.evretro.hsj.StringDecoder;

public class FeatureChecker {

    public static boolean hasPackageFeature(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(StringDecoder.decode(""));
    }
}
