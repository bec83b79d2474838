/*
 * Mutable record for one cached entry. It holds the user id, nick, a time string, the file and its
 * size, plus a checked flag used for selection.
 */
package net.evretro.hsj.model;

import java.io.File;

public class ClearImCacheModel {
    private String userId;
    private String nick;
    private String time;
    private File file;
    /**
     * Set by callers only. Nothing here reads the size from the file.
     */
    private long size;
    /**
     * Starts unchecked, and only setChecked changes it.
     */
    private boolean checked = false;

    private static int xorInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ -975695339;
        }
        return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
    }

    public File getFile() {
        return this.file;
    }

    public String getNick() {
        return this.nick;
    }

    public long getSize() {
        return this.size;
    }

    public String getTime() {
        return this.time;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
