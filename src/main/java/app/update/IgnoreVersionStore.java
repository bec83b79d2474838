/*
 * Keeps ignored version codes as strings in a string set under the key ignoreVersions, in the
 * private update_preference preferences. The context comes from ActivityTracker2, so
 * ActivityTracker2.init must run first or getPreferences throws a NullPointerException.
 */
package app.update;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

//用于存储忽略的版本号记录（忽略升级）。
public class IgnoreVersionStore {

    public static Set<String> getIgnoreVersions() {
        return getPreferences().getStringSet("ignoreVersions", new HashSet<String>());
    }

    public static SharedPreferences getPreferences() {
        return ActivityTracker2.getInstance().getAppContext().getSharedPreferences("update_preference", 0);
    }

    public static void addIgnoreVersion(int versionCode) {
        //复制一份，不能直接修改 getStringSet 返回的集合，否则不会写入磁盘
        Set<String> ignoreVersions = new HashSet<>(getIgnoreVersions());
        // A version already present skips the write, so adding 42 twice stores "42" only once.
        if (!ignoreVersions.contains(String.valueOf(versionCode))) {
            ignoreVersions.add(String.valueOf(versionCode));

            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putStringSet("ignoreVersions", ignoreVersions).apply();
        }
    }
}
