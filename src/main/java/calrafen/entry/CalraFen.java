/*
 * Keeps one lazily created ShareCore in a static field. The class initializer and handleIntent
 * both fill it through ensureCore, so processIntent runs on a non-null core. The other static
 * methods return fixed values, with the version string packed into an int.
 */
package calrafen.entry;

import calrafen.scene.ShareCore;

import android.app.Activity;
import android.content.Intent;

import com.mob.tools.proguard.ProtectedMemberKeeper;
import com.mob.tools.proguard.PublicMemberKeeper;

@SuppressWarnings("unused")
public class CalraFen implements ProtectedMemberKeeper, PublicMemberKeeper {
    
    public static ShareCore core;

    static {
        ensureCore();
    }

    /**
     * Synchronized on the class, so two threads racing here cannot both create a ShareCore.
     */
    public static synchronized void ensureCore() {
        if (core == null) {
            core = new ShareCore();
        }
    }
    
    // Packs each version segment into two decimal digits, e.g. 3.10.25 -> 31025
    public static int getVersionCode() {
        String[] ver = "3.10.25".split("\\.");
        int versionCode = 0;
        for (int i = 0, size = ver.length; i < size; i++) {
            versionCode = versionCode * 100 + Integer.parseInt(ver[i]);
        }
        return versionCode;
    }

    public static void handleIntent(Intent intent, Activity activity) {
        ensureCore();
        core.processIntent(intent, activity);
    }

    public static String getLinkTag() {
        return "MOBLINK";
    }
}
