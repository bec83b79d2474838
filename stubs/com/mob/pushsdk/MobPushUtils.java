// Stand-in for MobPush's intent helper: no push vendor plug-in starts the app here, so there is nothing to parse.
package com.mob.pushsdk;

import android.content.Intent;

import org.json.JSONArray;

public class MobPushUtils {

    public static JSONArray parseMainPluginPushIntent(Intent intent) {
        return null;
    }

    /** The scheme plug-in's push data: none, as no vendor plug-in starts the app. */
    public static JSONArray parseSchemePluginPushIntent(Intent intent) {
        return new JSONArray();
    }
}
