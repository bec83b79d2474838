/*
 * Loads the shortcut bindings once, into the single shared instance, from a JSON string in the app
 * preferences, and falls back to built-in defaults; saveKeyFunc writes the whole set back.
 * Key-down and key-up calls feed a list of held key codes. registerKey compares that list with
 * every binding to choose the current function, which callers read with getCurrentFunc. Unlike
 * getInstance, the held list and the current function have no locking.
 */
package net.evretro.hsj.paint.manager;

import android.view.KeyEvent;

import java.util.ArrayList;

import app.util3.AppPreferences;
import app.util3.JsonUtils;
import net.evretro.hsj.paint.model.KeyFuncs;

/**
 * Keyboard and pen-button shortcuts of the canvas: which keys (one or two together) start each
 * function, kept in the preferences. While keys are held the manager tracks them; registerKey
 * finds the function whose keys are all down, which stays current until clearKeyState.
 */
public class KeyManager {
    /**
     * NONE is what registerKey leaves current when no binding has all its keys held, and what
     * clearKeyState goes back to.
     */
    public enum KeyFuncID {
        NONE,
        PEN_WIDTH_UP,
        PEN_WIDTH_DOWN,
        ZOOM_IN,
        ZOOM_OUT,
        ZOOM_RESET,
        UNDO,
        REDO
    }

    private static final String PREF_KEY = "paint_key_funcs";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built manager, so a
     * second thread never sees a half-made one.
     */
    private static volatile KeyManager instance;
    public float mouseX;
    public float mouseY;
    private KeyFuncs keyFuncs;
    private final ArrayList<Integer> pressedKeys = new ArrayList<>();
    private KeyFuncID currentFunc = KeyFuncID.NONE;

    public static KeyManager getInstance() {
        if (instance == null) {
            synchronized (KeyManager.class) {
                if (instance == null) {
                    instance = new KeyManager();
                }
            }
        }
        return instance;
    }

    private KeyManager() {
        // An empty preference skips parsing, and a string that parses to null or to a set without
        // a list also falls back to the defaults. Those defaults stay in memory only, until
        // saveKeyFunc writes them.
        String saved = AppPreferences.getStringByKey(PREF_KEY, "");
        keyFuncs = saved.isEmpty() ? null : JsonUtils.parseJson(KeyFuncs.class, saved);
        if (keyFuncs == null || keyFuncs.getAllKeyFunc() == null) {
            keyFuncs = defaultKeyFuncs();
        }
    }

    private static KeyFuncs defaultKeyFuncs() {
        KeyFuncs funcs = new KeyFuncs();
        ArrayList<KeyFuncs.KeyFunc> all = new ArrayList<>();
        // Five functions take one key each, and undo and redo take left Ctrl with Z or Y. Were a
        // one-key binding held as well, registerKey would still choose the two-key one.
        all.add(binding(KeyFuncID.PEN_WIDTH_UP, "\u753b\u7b14\u53d8\u5927", KeyEvent.KEYCODE_RIGHT_BRACKET));
        all.add(binding(KeyFuncID.PEN_WIDTH_DOWN, "\u753b\u7b14\u53d8\u5c0f", KeyEvent.KEYCODE_LEFT_BRACKET));
        all.add(binding(KeyFuncID.ZOOM_IN, "\u653e\u5927", KeyEvent.KEYCODE_EQUALS));
        all.add(binding(KeyFuncID.ZOOM_OUT, "\u7f29\u5c0f", KeyEvent.KEYCODE_MINUS));
        all.add(binding(KeyFuncID.ZOOM_RESET, "\u8fd8\u539f\u7f29\u653e", KeyEvent.KEYCODE_0));
        all.add(binding(KeyFuncID.UNDO, "\u64a4\u9500", KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_Z));
        all.add(binding(KeyFuncID.REDO, "\u91cd\u505a", KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_Y));
        funcs.setAllKeyFunc(all);
        return funcs;
    }

    private static KeyFuncs.KeyFunc binding(KeyFuncID id, String name, int... keyCodes) {
        KeyFuncs.KeyFunc func = new KeyFuncs.KeyFunc();
        func.setFunc(new KeyFuncs.Func(id, name));
        ArrayList<KeyFuncs.Key> keys = new ArrayList<>();
        for (int code : keyCodes) {
            keys.add(keyOf(code));
        }
        func.setKey(keys);
        return func;
    }

    private static KeyFuncs.Key keyOf(int keyCode) {
        // The label is the platform's key name without its prefix; for example, KEYCODE_Z gives Z.
        return new KeyFuncs.Key(keyCode, KeyEvent.keyCodeToString(keyCode).replace("KEYCODE_", ""));
    }

    public KeyFuncs getKeyFuncs() {
        return keyFuncs;
    }

    /** Replaces the keys of edited's function and keeps the bindings. */
    public void saveKeyFunc(KeyFuncs.KeyFunc edited) {
        for (KeyFuncs.KeyFunc func : keyFuncs.getAllKeyFunc()) {
            if (func.getFunc().getFuncId() == edited.getFunc().getFuncId()) {
                // A copy of the list is stored, so later changes to edited's list do not reach the
                // binding. Every binding with the same function id is updated, and the whole set
                // is saved even when none matched.
                func.setKey(new ArrayList<>(edited.getKey()));
            }
        }
        AppPreferences.setStringByKey(PREF_KEY, JsonUtils.toJsonString(keyFuncs));
    }

    public KeyFuncs.KeyFunc getFuncBinding(KeyFuncID id) {
        for (KeyFuncs.KeyFunc func : keyFuncs.getAllKeyFunc()) {
            if (func.getFunc().getFuncId() == id) {
                return func;
            }
        }
        // A function with no binding gets a new one with no keys and an empty name. It is not
        // added to the set, so changes made to it are not kept.
        return binding(id, "");
    }

    /** Keys the manager takes: all but the system keys (home, volume, power). */
    public boolean handlesKey(int keyCode, KeyEvent event) {
        // && binds tighter than ||, so the source bit check applies only to the back key, which is
        // taken although it is a system key.
        return !KeyEvent.isSystemKey(keyCode) || keyCode == KeyEvent.KEYCODE_BACK && (event.getSource() & 2) != 0;
    }

    public boolean canBindKey(int keyCode) {
        // Unlike handlesKey, this never accepts the back key, and it never accepts the unknown
        // code.
        return keyCode != KeyEvent.KEYCODE_UNKNOWN && !KeyEvent.isSystemKey(keyCode);
    }

    public KeyFuncs.Key getKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_UNKNOWN ? null : keyOf(keyCode);
    }

    /** True when some function uses the key. */
    public boolean isBoundKey(int keyCode, KeyEvent event) {
        for (KeyFuncs.KeyFunc func : keyFuncs.getAllKeyFunc()) {
            for (KeyFuncs.Key key : func.getKey()) {
                if (key.getKeyCode() == keyCode) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addPressedKey(int keyCode) {
        // The check keeps each code once, so a repeated key-down for a held key adds nothing and a
        // single key-up removes it.
        if (!pressedKeys.contains(keyCode)) {
            pressedKeys.add(keyCode);
        }
    }

    public void removePressedKey(int keyCode) {
        // Integer.valueOf makes this remove by value; passing the bare int would remove by index
        // instead.
        pressedKeys.remove(Integer.valueOf(keyCode));
    }

    public ArrayList<Integer> getPressedKeys() {
        // The live list is returned, so callers see later changes and can change the held keys
        // themselves.
        return pressedKeys;
    }

    public void clearPressedKeys() {
        pressedKeys.clear();
    }

    public void markKeyDown(int keyCode) {
        addPressedKey(keyCode);
    }

    public void markKeyUp(int keyCode) {
        removePressedKey(keyCode);
    }

    /** Makes current the function whose keys are all held (the one with most keys wins). */
    public void registerKey(int keyCode) {
        KeyFuncID found = KeyFuncID.NONE;
        int foundKeys = 0;
        for (KeyFuncs.KeyFunc func : keyFuncs.getAllKeyFunc()) {
            ArrayList<KeyFuncs.Key> keys = func.getKey();
            // Bindings with no more keys than the best so far are skipped, so more keys win and,
            // at equal size, the earlier binding in the list wins.
            if (keys.isEmpty() || keys.size() <= foundKeys) {
                continue;
            }
            boolean all = true;
            for (KeyFuncs.Key key : keys) {
                // With the defaults, holding left Ctrl and Z makes UNDO match with 2 keys, while
                // REDO fails because Y is up.
                all &= pressedKeys.contains(key.getKeyCode());
            }
            if (all) {
                found = func.getFunc().getFuncId();
                foundKeys = keys.size();
            }
        }
        // The result replaces the current function even when it is NONE, so a press that matches
        // nothing clears an earlier match.
        currentFunc = found;
    }

    public KeyFuncID getCurrentFunc() {
        return currentFunc;
    }

    public void clearKeyState() {
        // Clearing the held list as well means the next registerKey starts from no keys held.
        currentFunc = KeyFuncID.NONE;
        pressedKeys.clear();
    }
}
