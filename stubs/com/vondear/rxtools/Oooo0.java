/* Replacement for RxTools (com.vondear.rxtools, obfuscated names): the file, image, device, time, zip, permission and network helpers the app calls, over java.io, java.util.zip and android.graphics. */
/* The tool root: OooO0O0 keeps the application context, OooO0OO tells a click that follows the last one within the given milliseconds. */
package com.vondear.rxtools;

import android.content.Context;
import android.os.SystemClock;

public class Oooo0 {
    private static Context context;
    private static long lastClick;

    public static void OooO0O0(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean OooO0OO(int millis) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < millis) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
