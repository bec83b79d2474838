package net.evretro.draw.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util3.AppPreferences;

/**
 * The names the user gave other users (aliases), by user id, kept in the app's preferences.
 */
public final class AliasCache {

    private static final String KEY_ALIASES = "user_aliases";
    private static final AliasCache INSTANCE = new AliasCache();

    private final Map<String, String> aliases = new HashMap<>();
    private boolean loaded;

    private AliasCache() {
    }

    public static AliasCache getInstance() {
        return INSTANCE;
    }

    /** Loads the saved aliases. */
    public synchronized void init() {
        aliases.clear();
        String json = prefs().getString(KEY_ALIASES, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    aliases.put(key, object.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loaded = true;
    }

    /** The alias of a user, or null when there is none. */
    public synchronized String getAliasById(Object userId) {
        if (!loaded) {
            init();
        }
        return aliases.get(String.valueOf(userId));
    }

    /** The alias of a user, or {@code name} when there is none. */
    public String getAliasOrDefault(Object userId, String name) {
        String alias = getAliasById(userId);
        return TextUtils.isEmpty(alias) ? name : alias;
    }

    /** Saves an alias; an empty one removes it. */
    public synchronized void setAlias(Object userId, String alias) {
        if (!loaded) {
            init();
        }
        if (TextUtils.isEmpty(alias)) {
            aliases.remove(String.valueOf(userId));
        } else {
            aliases.put(String.valueOf(userId), alias);
        }
        save();
    }

    public void removeAlias(Object userId) {
        setAlias(userId, null);
    }

    private void save() {
        prefs().edit().putString(KEY_ALIASES, new JSONObject(aliases).toString()).apply();
    }

    private static SharedPreferences prefs() {
        return AppPreferences.getPreferences();
    }
}
