/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* The player log: OooO00o writes a debug line. */
package com.kk.taurus.playerbase.OooO0Oo;

import android.util.Log;

public class OooOO0O {
    public static void OooO00o(String tag, String message) {
        Log.d(tag, message);
    }
}
