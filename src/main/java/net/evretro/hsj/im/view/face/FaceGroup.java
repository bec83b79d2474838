/*
 * Plain holder for one face group: id, count, position, an icon bitmap and its own emoji list;
 * values are only stored and read back, and nothing ties count to the list size.
 */
package net.evretro.hsj.im.view.face;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组
 */
public class FaceGroup {
    private int id;
    private int count;
    private int position;
    private Bitmap icon;
    /**
     * Kept for the object's whole life; setEmojis refills this list instead of replacing it, so a
     * list returned earlier by getEmojis stays current.
     */
    private List<Emoji> emojis = new ArrayList<>();

    private static int decodeFaceKey(int key) {
        int b0 = key & 0xFF;
        int b1 = (key >> 8) & 0xFF;
        int b2 = (key >> 16) & 0xFF;
        int b3 = (key >> 24) & 0xFF;
        b0 ^= 0xee6b3077;
        b1 ^= 0xee6b3077;
        b2 ^= 0xee6b3077;
        b3 ^= 0xee6b3077;
        return b0 & 0xFF | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 24);
    }


    public void setPosition(int position) {
        this.position = position;
    }


    public List<Emoji> getEmojis() {
        return emojis;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }


    /**
     * Copies the entries, so later changes to the argument do not reach this group; a null
     * argument makes addAll throw after the list has already been cleared.
     */
    public void setEmojis(List<Emoji> emojis) {
        this.emojis.clear();
        this.emojis.addAll(emojis);
    }


    public void setTitle(String title) {

    }

    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setCount(int count) {
        this.count = count;
    }
}
