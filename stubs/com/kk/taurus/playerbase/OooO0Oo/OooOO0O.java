/* Replacement for PlayerBase (com.kk.taurus.playerbase): the parts the app names so far (see the report for the rest). */
/* The player log: OooO00o writes a debug line. */
package com.kk.taurus.playerbase.OooO0Oo;

import android.util.Log;

public class OooOO0O {
    public static void OooO00o(String tag, String message) {
        Log.d(tag, message);
    }
}
