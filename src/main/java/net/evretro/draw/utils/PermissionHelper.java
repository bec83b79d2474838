/*
 * Checks runtime permissions and, in a few entry points, asks the system for them.
 * requestStoragePermissions, requestNotificationPermissions and requestPermissions never show a
 * prompt: they test the current grant and call onGranted or onDenied synchronously. Storage is
 * special-cased: from API 30, unless isAndroid11Model singles out the device, all-files access
 * replaces the ordinary storage permissions. The remaining methods prompt through ActivityCompat
 * or EasyPermissions, or open the app's settings screen, and the platform delivers their results
 * outside this class.
 */
package net.evretro.draw.utils;

import android.Manifest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import app.util3.RuntimeFlags;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import app.text.TextCodec;

/**
 * 权限工具类
 */

public class PermissionHelper {

    // Minimum SDK level per permission; permissions not listed are always supported.
    public static final SimpleArrayMap<String, Integer> MIN_SDK_BY_PERMISSION;

    static {
        MIN_SDK_BY_PERMISSION = new SimpleArrayMap<>(8);
        MIN_SDK_BY_PERMISSION.put(TextCodec.decryptText(""), Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        MIN_SDK_BY_PERMISSION.put(TextCodec.decryptText(""), Build.VERSION_CODES.KITKAT_WATCH);
        MIN_SDK_BY_PERMISSION.put(TextCodec.decryptText(""), Build.VERSION_CODES.JELLY_BEAN);
        MIN_SDK_BY_PERMISSION.put(TextCodec.decryptText(""), Build.VERSION_CODES.JELLY_BEAN);
        MIN_SDK_BY_PERMISSION.put(TextCodec.decryptText(""), Build.VERSION_CODES.GINGERBREAD);
        MIN_SDK_BY_PERMISSION.put(TextCodec.decryptText(""), Build.VERSION_CODES.JELLY_BEAN);
        MIN_SDK_BY_PERMISSION.put(TextCodec.decryptText(""), Build.VERSION_CODES.M);
        MIN_SDK_BY_PERMISSION.put(TextCodec.decryptText(""), Build.VERSION_CODES.M);
    }

    /**
     * Example: a permission mapped to M (23) is unsupported on API 22. A permission that is not in
     * the map gives a null minimum and passes.
     */
    public static boolean isSupportedPermission(String permission) {
        Integer minSdk = MIN_SDK_BY_PERMISSION.get(permission);
        return minSdk == null || Build.VERSION.SDK_INT >= minSdk;
    }


    /**
     * requestPermissions compares against this exact array instance by reference, so a copy with
     * the same entries bypasses hasStoragePermission.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            TextCodec.decryptText(""),
            TextCodec.decryptText("")
    };


    public static final String[] NOTIFICATION_PERMISSIONS = {
            TextCodec.decryptText(""),
    };


    public static final String[] SINGLE_PERMISSION_GROUP = {
            TextCodec.decryptText(""),
    };

    public static final String[] CAM_PERMISSIONS = {
            Manifest.permission.CAMERA,
    };

    public static final String[] RECORD_AUDIO = {
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * True from API 30 upward unless isAndroid11Model excludes the device.
     */
    public static boolean isManageStorageRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !PermissionHelper.isAndroid11Model();
    }


    public interface PermissionCallback {
        void onGranted();
        void onDenied(String[] deniedPermissions);
    }


    /**
     * Reflects the app-level notification switch reported by NotificationManagerCompat.
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    public static void requestStoragePermissions(Context context, PermissionCallback callback) {
        requestPermissions(context, callback, STORAGE_PERMISSIONS);
    }


    public static void requestNotificationPermissions(Context context, PermissionCallback callback) {
        requestPermissions(context, callback, NOTIFICATION_PERMISSIONS);
    }


    /**
     * A null callback makes this a no-op. onDenied receives the whole requested array, not only
     * the entries that are missing.
     */
    public static void requestPermissions(Context context, PermissionCallback callback, String[] permissions) {
        if (callback == null) return;
        if (permissions == STORAGE_PERMISSIONS ? hasStoragePermission(context) : EasyPermissions.hasPermissions(context, permissions)) {
            callback.onGranted();
        } else {
            callback.onDenied(permissions);
        }
    }

    // On devices that need "manage all files" access, that access counts as the storage permission.
    public static boolean hasStoragePermission(Context context) {
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isManageStorageRequired()) {
            // In this branch only all-files access decides the result, and the two entries of
            // STORAGE_PERMISSIONS are not consulted.
            result = Environment.isExternalStorageManager();
        } else {
            result = EasyPermissions.hasPermissions(context, STORAGE_PERMISSIONS);
        }
        return result;
    }


    /**
     * Reads the grant first, then logs and returns false if the platform is below the permission's
     * minimum SDK. Otherwise an ungranted permission starts a system prompt with request code
     * 11000. The answer comes later through the activity's permission-result callback, and this
     * call returns false.
     */
    public static boolean checkAndRequestPermission(Activity activity) {

        boolean isPermissionGrantedByUser = ContextCompat.checkSelfPermission(
                activity, TextCodec.decryptText("")) == PackageManager.PERMISSION_GRANTED;

        if (!PermissionHelper.isSupportedPermission(TextCodec.decryptText(""))) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
            return false;
        }

        if (!isPermissionGrantedByUser) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{TextCodec.decryptText("")}, 11000);
        }

        return isPermissionGrantedByUser;
    }


    public static boolean isAndroid11Model() {
        // True only when RuntimeFlags.isFlaggedByCheck is set, the device runs exactly API 30, and
        // its lowercased model differs from a decoded model name.
        return RuntimeFlags.isFlaggedByCheck && Build.VERSION.SDK_INT == Build.VERSION_CODES.R && !Objects.equals(Build.MODEL.toLowerCase(), TextCodec.decryptText(""));
    }

    @SuppressLint("RestrictedApi")
    public static void requestPermissionsForActivity(@NonNull Activity activity, String rationale, int requestCode, @NonNull @Size(min = 1) String... perms) {
        if (!TextUtils.isEmpty(rationale)) {
            EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
            return;
        }
        new PermissionRequest.Builder(activity, requestCode, perms)
                .build()
                .getHelper()
                .directRequestPermissions(requestCode, perms);
    }

    @SuppressLint("RestrictedApi")
    public static void requestPermissionsForFragment(@NonNull Fragment fragment, String rationale, int requestCode, @NonNull @Size(min = 1) String... perms) {
        if (!TextUtils.isEmpty(rationale)) {
            EasyPermissions.requestPermissions(fragment, rationale, requestCode, perms);
            return;
        }
        new PermissionRequest.Builder(fragment, requestCode, perms)
                .build()
                .getHelper()
                .directRequestPermissions(requestCode, perms);
    }


    /**
     * Builds an intent from a decoded action and a URI made of a decoded scheme and this app's
     * package name. A failure to start it is printed and ignored.
     */
    public static void openAppSettings(Activity activity) {

        try {
            Intent i = new Intent();
            i.setAction(TextCodec.decryptText(""));
            i.setData(Uri.fromParts(TextCodec.decryptText(""), activity.getPackageName(), null));
            activity.startActivity(i);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
