/*
 * Plain data holder for one emoji panel tab: id, type, name, icon bitmap, size and its own emoji
 * list. All fields are public, so callers can read or write them directly as well as through the
 * setters.
 */
package app.emoji;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.im.view.face.Emoji;

public class EmojiCategory {
    public int id;
    public int type;
    public String name;
    public Bitmap icon;
    public List<Emoji> emojis = new ArrayList<>();
    public int size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list, so
     * adding to or removing from the source list later does not change this category.
     */
    public void setEmojis(List<Emoji> emojis) {
        this.emojis.clear();
        this.emojis.addAll(emojis);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
