/* Replacement for RxTools (com.vondear.rxtools, obfuscated names): the file, image, device, time, zip, permission and network helpers the app calls, over java.io, java.util.zip and android.graphics. */
/* Log tool: OooO00o logs an error with its message. */
package com.vondear.rxtools;

import android.util.Log;

public class OooOOOO {
    public static void OooO00o(Throwable error, String message) {
        Log.e("RxTools", message, error);
    }
}
