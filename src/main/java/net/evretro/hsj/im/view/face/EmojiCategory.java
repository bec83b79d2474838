/*
 * Holds one emoji category: its id, name, icon path, the ordered list of emojis added to it, and
 * two paging numbers (page count and start index), which are only stored and returned here.
 */
package net.evretro.hsj.im.view.face;

import java.util.ArrayList;

//分类
public class EmojiCategory {
    private int id;
    private String name;
    private String iconPath;
    /**
     * Created empty with the object, so addEmoji never meets null; entries keep insertion order
     * and duplicates are allowed.
     */
    private ArrayList<Emoji> emojis = new ArrayList<>();

    private static int decodeCategoryKey(int key) {
        int b0 = key & 0xFF;
        int b1 = (key >> 8) & 0xFF;
        int b2 = (key >> 16) & 0xFF;
        int b3 = (key >> 24) & 0xFF;
        b0 ^= 0xab982ff3;
        b1 ^= 0xab982ff3;
        b2 ^= 0xab982ff3;
        b3 ^= 0xab982ff3;
        return b0 & 0xFF | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 24);
    }

    private int pageCount;
    private int startIndex;

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void addEmoji(Emoji emoji) {
        emojis.add(emoji);
    }

    public int getId() {
        return id;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {
        return name;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Returns the live list itself, so changes the caller makes show up in this category.
     */
    public ArrayList<Emoji> getEmojis() {
        return emojis;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
