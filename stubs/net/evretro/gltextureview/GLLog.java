/* Replacement for the GLTextureView library (net.evretro.gltextureview, not served): its log, over android.util.Log. */
package net.evretro.gltextureview;

import android.util.Log;

public class GLLog {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
