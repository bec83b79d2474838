/*
 * Persists the server config JSON and an app-installed flag in MobSDK shared preferences.
 * initPrefs opens them lazily under the link tag and SDK version, and every synchronized accessor
 * calls it first, so callers need no setup order.
 */
package calrafen.scene;

import android.content.Context;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

import calrafen.entry.CalraFen;

public class ConfigStore {

    public static final int sdkVersion = CalraFen.getVersionCode();
    public static SharePrefrenceHelper prefs;

    public static void initPrefs() {
        if (prefs == null) {
            Context c = MobSDK.getContext();
            prefs = new SharePrefrenceHelper(c);
            prefs.open(CalraFen.getLinkTag(), sdkVersion);
        }
    }

    /**
     * Saving config also clears the debuggable flag. getConfigData returns the stored JSON only
     * while that flag is false, and an empty string otherwise.
     */
    public static synchronized void saveConfigData(String data) {
        initPrefs();
        prefs.putString("config_data", data);
        prefs.putBoolean("debuggable", false);
    }

    public static synchronized void setAppInstalled(boolean installed) {
        initPrefs();
        prefs.putBoolean("appInstall", installed);
    }

    public static synchronized boolean isAppInstalled() {
        initPrefs();
        return prefs.getBoolean("appInstall");
    }

    public static synchronized String getConfigData() {
        initPrefs();
        return prefs.getBoolean("debuggable") ? "" : prefs.getString("config_data");
    }

}
