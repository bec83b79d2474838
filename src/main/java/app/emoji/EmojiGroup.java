/*
 * Holds one asset group while scanGroups builds it: the folder it came from, the path of its
 * preview image, its id, type and size, and the emojis added to it one at a time.
 */
package app.emoji;

import java.util.ArrayList;

import net.evretro.hsj.im.view.face.Emoji;

public class EmojiGroup {
    public int id;
    public int type;
    public String previewPath;
    public String folder;

    public int size;
    public ArrayList<Emoji> emojis = new ArrayList<>();

    public void setFolder(String folder) {
        this.folder = folder;
    }



    public void addEmoji(Emoji emoji) {
        emojis.add(emoji);
    }

    /**
     * Returns the live list, so a caller that copies it, as EmojiCategory.setEmojis does, gets
     * every emoji added so far.
     */
    public ArrayList<Emoji> getEmojis() {
        return emojis;
    }

    public String getFolder() {
        return folder;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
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
