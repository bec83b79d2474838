/*
 * Reads a channel string from the app's manifest metadata and starts the TalkingData SDK with it,
 * falling back to a decoded default channel when none is found. It then turns on the SDK's
 * uncaught-exception reporting, all in one static call that keeps no state.
 */
package app.util3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.text.TextCodec;

public class AnalyticsInitializer {

    public static void initialize(Context context) {

        String channel = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is required here, because without it the metaData bundle comes
                // back null and the channel would always fall back.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        channel = metaData.getString(TextCodec.decryptText(""));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only leaves channel null, so the SDK is still initialized below
            // with the default channel.
            e.printStackTrace();
        }

        TalkingDataSDK.setConfigurationDisable(8);
        TalkingDataSDK.initSDK(context, TextCodec.decryptText(""), channel == null ? TextCodec.decryptText("") : channel, "");
        TalkingDataSDK.startA(context);
        TalkingDataSDK.setReportUncaughtExceptions(true);
    }

}
