/*
 * Process-wide singleton over one SharedPreferences file, whose file name and three key names come
 * from TextCodec when the instance is built. Only the count key is read here, and it reads 0 when
 * absent.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import app.text.TextCodec;

public class SettingsStore {
    public static volatile SettingsStore instance;
    public final SharedPreferences preferences;
    public final String primaryKey;
    public final String countKey;
    public final String secondaryKey;
    public Locale locale = Locale.ENGLISH;

    public SettingsStore(Context context) {
        primaryKey = TextCodec.decryptText("");
        countKey = TextCodec.decryptText("");
        secondaryKey = TextCodec.decryptText("");
        preferences = context.getSharedPreferences(TextCodec.decryptText(""), 0);
    }

    /**
     * Double-checked locking with the volatile field publishes one instance to all threads; only
     * the first caller's context opens the preferences, and later contexts are ignored.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(context);
                }
            }
        }
        return instance;
    }

    public int getStoredInt() {
        return preferences.getInt(countKey, 0);
    }


}
