package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import app.AppState2;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.hsj.DrawApplication;

/** The app and device facts that requests and ad reports carry. */
public class AdUtil {
    /** The channel id that requests carry beside the channel name: the name's number, 0 when it has none. */
    public static int getChannel(Context context) {
        try {
            return Integer.parseInt(AppState2.getChannel().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppName() {
        DrawApplication app = DrawApplication.getInstance();
        ApplicationInfo info = app.getApplicationInfo();
        return String.valueOf(app.getPackageManager().getApplicationLabel(info));
    }

    public static String getVersionName() {
        return DeviceUtils.getVersionName(DrawApplication.getInstance());
    }

    /** The app's version as the web pages are told it. */
    public static String getClientInfo(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    public static String getBrandInfo() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Whether ads may be shown: VIP users see none. */
    public static boolean isAdEnabled(Context context) {
        return !(AppState2.currentUser.hasLogin() && AppState2.currentUser.getVipId() > 0);
    }

    public static String getAdvertisingId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
