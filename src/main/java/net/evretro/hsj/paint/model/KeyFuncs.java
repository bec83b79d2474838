/*
 * Holds a versioned table of keyboard shortcuts read from and written to JSON. Each KeyFunc ties a
 * Func, which pairs a KeyManager.KeyFuncID with a display name, to one or more Key entries
 * carrying an Android key code and a name. Callers can sort a function's keys so modifiers lead,
 * compare a key set against another by key code, and build the text label shown for the shortcut.
 * Extra JSON properties are skipped at every level rather than stopping the load.
 */
package net.evretro.hsj.paint.model;

import android.view.KeyEvent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.paint.manager.KeyManager;
import net.evretro.draw.utils.ResourceHelper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyFuncs {

    // 所有按键对应的功能
    private ArrayList<KeyFunc> allKeyFunc;

    // 版本号
    private int ver;

    // Re-packs the four bytes of the value, each XORed with the mask's low byte
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x7fde0bcf;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<KeyFunc> getAllKeyFunc() {
        return allKeyFunc;
    }

    public int getVer() {
        return ver;
    }

    public void setAllKeyFunc(ArrayList<KeyFunc> allKeyFunc) {
        this.allKeyFunc = allKeyFunc;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class KeyFunc {

        // 一个功能可能对应多个按键
        private ArrayList<Key> key;
        private Func func;

        /**
         * Holds no state, so one static instance serves every KeyFunc's sortKey call.
         */
        private static Comparator<Key> comparator = new Comparator<Key>() {
            // Re-packs the four bytes of the value, each XORed with the mask's low byte
            private static int xorBytes(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x683feed0;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            // Ctrl, then Shift, then Alt come first; the rest by descending key code
            @Override
            public int compare(Key key1, Key key2) {
                // Left Ctrl, Shift and Alt are replaced by ranks 3000, 2000 and 1000 before
                // comparing; for example Ctrl+A compares 3000 with KEYCODE_A (29) and returns -1,
                // so Ctrl sorts first. Right-hand modifier keys keep their own codes and sort like
                // ordinary keys.
                int k1 = key1.getKeyCode();
                int k2 = key2.getKeyCode();
                if (k1 == KeyEvent.KEYCODE_CTRL_LEFT) {
                    k1 = 3000;
                } else if (k1 == KeyEvent.KEYCODE_SHIFT_LEFT) {
                    k1 = 2000;
                } else if (k1 == KeyEvent.KEYCODE_ALT_LEFT) {
                    k1 = 1000;
                }

                if (k2 == KeyEvent.KEYCODE_CTRL_LEFT) {
                    k2 = 3000;
                } else if (k2 == KeyEvent.KEYCODE_SHIFT_LEFT) {
                    k2 = 2000;
                } else if (k2 == KeyEvent.KEYCODE_ALT_LEFT) {
                    k2 = 1000;
                }
                // Equal ranks give 0, and since Collections.sort is stable such keys keep their
                // existing order.
                if (k1 == k2) {
                    return 0;
                } else {
                    return k1 > k2 ? -1 : 1;
                }
            }
        };

        // Re-packs the four bytes of the value, each XORed with the mask's low byte
        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x48704029;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        /**
         * Overloads rather than overrides Object.equals, so collections and hashing never call it.
         * Two key sets match when they have the same size and every key here has its key code
         * somewhere in d; order and key names are ignored, so [Ctrl, S] matches [S, Ctrl]. A null
         * list on either side gives false.
         */
        public boolean equals(ArrayList<Key> d) {
            if (d == null || key == null) {
                return false;
            }
            if (d.size() != key.size()) {
                return false;
            }
            boolean allEquals = true;
            // Stops at the first key without a partner, since one miss already decides the result.
            for (Key kkk : key) {
                boolean equals = false;
                for (Key ddd : d) {
                    if (ddd.getKeyCode() == kkk.getKeyCode()) {
                        equals = true;
                        break;
                    }
                }
                if (!equals) {
                    allEquals = false;
                    break;
                }
            }
            return allEquals;
        }

        public Func getFunc() {
            return func;
        }

        public ArrayList<Key> getKey() {
            return key;
        }

        /**
         * Builds the shortcut label by joining each key's name in list order with a separator, so
         * three keys give name, separator, name, separator, name. Call sortKey first if modifiers
         * should lead the label.
         */
        public String getKeysName(int platform) {
            // With no keys, a resource string is shown instead; platform 0 selects one resource id
            // and every other value the other, each passed through xorBytes before the lookup.
            if (key.isEmpty()) {
                return ResourceHelper.getString(platform == 0 ? xorBytes(1446520905) : xorBytes(1446522197));
            }
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < key.size(); i++) {
                Key k = key.get(i);
                sb.append(k.getKeyName());
                // Skipping the separator after the last key keeps the label from ending with one.
                if (i != key.size() - 1) {
                    sb.append(StringDecrypter.decrypt("SF5B"));
                }
            }
            return sb.toString();
        }

        public void setFunc(Func func) {
            this.func = func;
        }

        public void setKey(ArrayList<Key> key) {
            this.key = key;
        }

        /**
         * 给按键集合排序
         */
        public void sortKey() {
            // Sorts the key list in place with the shared comparator, so the order seen through
            // getKey changes too.
            Collections.sort(key, comparator);
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Key {
        private int keyCode;
        private String keyName;

        /**
         * Jackson needs this no-argument constructor to create a Key before filling its fields
         * from JSON.
         */
        public Key() {
        }

        public Key(int keyCode, String keyName) {
            this.keyCode = keyCode;
            this.keyName = keyName;
        }

        // Re-packs the four bytes of the value, each XORed with the mask's low byte
        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x8a76f579;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        public int getKeyCode() {
            return keyCode;
        }

        public String getKeyName() {
            return keyName;
        }

        public void setKeyCode(int keyCode) {
            this.keyCode = keyCode;
        }

        public void setKeyName(String keyName) {
            this.keyName = keyName;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Func {
        private KeyManager.KeyFuncID funcId;
        private String funcName;

        /**
         * Plays the same role as Key's empty constructor, letting Jackson build a Func and then
         * set funcId and funcName.
         */
        public Func() {
        }

        public Func(KeyManager.KeyFuncID funcId, String funcName) {
            this.funcId = funcId;
            this.funcName = funcName;
        }

        // Re-packs the four bytes of the value, each XORed with the mask's low byte
        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0xe0c20254;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        public KeyManager.KeyFuncID getFuncId() {
            return funcId;
        }

        public String getFuncName() {
            return funcName;
        }

        public void setFuncId(KeyManager.KeyFuncID funcId) {
            this.funcId = funcId;
        }

        public void setFuncName(String funcName) {
            this.funcName = funcName;
        }
    }
}
