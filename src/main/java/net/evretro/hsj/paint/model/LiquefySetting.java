/*
 * Stores liquefy tool settings as a JSON-mapped bean: a width, a map of per-type items each
 * holding a type number and a strength, and the item currently selected. Getters hand back the
 * stored objects themselves, so editing the returned map or item changes this setting directly.
 */
package net.evretro.hsj.paint.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiquefySetting {

    /**
     * 所有的配置项
     */
    HashMap<Integer, LiquefySettingItem> liquefySettingItems;

    /**
     * 液化的宽度
     */
    float width;

    /**
     * 当前选中的类型
     */
    LiquefySettingItem curType;

    // Re-packs the four bytes of the value, each XORed with the mask's low byte
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x5fdd6a18;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * curType is a separate reference, not a key into the map, so nothing here keeps it equal to
     * an entry of liquefySettingItems.
     */
    public LiquefySettingItem getCurType() {
        return curType;
    }

    public HashMap<Integer, LiquefySettingItem> getLiquefySettingItems() {
        return liquefySettingItems;
    }

    public float getWidth() {
        return width;
    }

    public void setCurType(LiquefySettingItem curType) {
        this.curType = curType;
    }

    public void setLiquefySettingItems(HashMap<Integer, LiquefySettingItem> liquefySettingItems) {
        this.liquefySettingItems = liquefySettingItems;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Mapped from JSON like the outer class, with unknown properties ignored; the implicit
     * no-argument constructor lets Jackson create an item before setting its type and strength.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LiquefySettingItem {
        // 液化项的编号
        int type;
        // 液化项的力度
        float strength;

        // Re-packs the four bytes of the value, each XORed with the mask's low byte
        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                // XOR undoes itself here too: applying the same mask twice returns the original
                // value.
                bytes[index] ^= 0x8878853;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        public float getStrength() {
            return strength;
        }

        public int getType() {
            return type;
        }

        public void setStrength(float strength) {
            this.strength = strength;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
