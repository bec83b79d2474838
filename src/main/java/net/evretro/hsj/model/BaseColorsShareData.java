/*
 * The JSON form of a shared palette, with colours as long values. getIntColors turns them back
 * into Android int colours.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A palette card shared in a chat message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseColorsShareData {
    private String cardID;
    private String title;
    private long[] colors;

    public String getCardID() {
        return cardID;
    }

    public String getTitle() {
        return title;
    }

    public long[] getColors() {
        return colors;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColors(long[] colors) {
        this.colors = colors;
    }

    public int[] getIntColors() {
        if (colors == null) {
            return null;
        }
        int[] intColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // The cast keeps only the low 32 bits, reversing getLongColors. For example,
            // 4294901760 (0xFFFF0000) becomes -65536.
            intColors[i] = (int) colors[i];
        }
        return intColors;
    }
}
