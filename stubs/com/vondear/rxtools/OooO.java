/* Replacement for RxTools (com.vondear.rxtools, obfuscated names): the file, image, device, time, zip, permission and network helpers the app calls, over java.io, java.util.zip and android.graphics. */
/* Device tool: OooO0o0 is the maker, OooO0Oo the model. */
package com.vondear.rxtools;

import android.os.Build;

public class OooO {
    public static String OooO0o0() {
        return Build.MANUFACTURER;
    }

    public static String OooO0Oo() {
        return Build.MODEL;
    }
}
