/*
 * Groups permission names into required, optional and extra arrays, then checks or requests them.
 * The required and optional entry points both hand their array to notifyPermissionResult, which
 * asks EasyPermissions whether every name is held and reports the outcome to a callback that may
 * be null. requestPermission checks one permission against a table of minimum API levels before
 * asking the system for it.
 */
package net.evretro.hsj.permission.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.collection.SimpleArrayMap;
import android.util.Log;

import net.evretro.hsj.StringDecoder;

import pub.devrel.easypermissions.EasyPermissions;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public class PermissionHelper {

    public static final String[] requiredPermissions = new String[]
            {
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
            };
    public static final String[] optionalPermissions = new String[]
            {
                    StringDecoder.decode(""),
            };

    public static final String[] extraPermissions = new String[]
            {
                    StringDecoder.decode("")
            };

    // Maps a permission name to the lowest API level that supports it; a name with no entry counts
    // as supported on every level.
    private static final SimpleArrayMap<String, Integer> minSdkByPermission = new SimpleArrayMap<>(8);

    static {
        minSdkByPermission.put(StringDecoder.decode(""), 14);
        minSdkByPermission.put(StringDecoder.decode(""), 20);
        minSdkByPermission.put(StringDecoder.decode(""), 16);
        minSdkByPermission.put(StringDecoder.decode(""), 16);
        minSdkByPermission.put(StringDecoder.decode(""), 9);
        minSdkByPermission.put(StringDecoder.decode(""), 16);
        minSdkByPermission.put(StringDecoder.decode(""), 23);
        minSdkByPermission.put(StringDecoder.decode(""), 23);
    }

    private static boolean isPermissionSupported(String permission) {
        Integer minSdk = minSdkByPermission.get(permission);
        // Example: a name mapped to 23 is unsupported on API 22 and supported on 23 or later,
        // while a missing name yields null and passes.
        return minSdk == null || Build.VERSION.SDK_INT >= minSdk;
    }

    public static void requestOptionalPermissions(Context context, PermissionCallback callback) {
        notifyPermissionResult(context, callback, optionalPermissions);
    }

    public static boolean requestPermission(Activity mActivity) {
        int permissionCheck = ContextCompat.checkSelfPermission(mActivity,
                StringDecoder.decode(""));
        // An unsupported permission returns false without any request, which callers cannot tell
        // apart from a pending request except through the log.
        if (!isPermissionSupported(StringDecoder.decode(""))) {
            Log.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return false;
        }
        // Zero is PackageManager.PERMISSION_GRANTED; otherwise the request is asynchronous and its
        // answer reaches the activity under request code 11000.
        if (permissionCheck != 0) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{StringDecoder.decode("")},
                    11000);
            return false;
        }
        return true;
    }

    public static void requestRequiredPermissions(Context context, PermissionCallback callback) {
        notifyPermissionResult(context, callback, requiredPermissions);
    }

    public static void notifyPermissionResult(Context context,
                                              PermissionCallback callback,
                                              String[] permissions) {
        if (EasyPermissions.hasPermissions(context, permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            if (callback != null) {
                // The whole array is passed, including any permissions that are already granted.
                callback.onDenied(permissions);
            }
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String[] permissions);
    }
}
