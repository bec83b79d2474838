/*
 * Holds a title, URL and description taken from three of the five constructor arguments, with
 * getters for all three and a setter for the title.
 */
package net.evretro.hsj.im.model;

public class MessageInfo {
    private String desc;
    private String title;
    private String url;

    /**
     * Only transitJson, healHtml and healText are stored, as title, url and desc; getJson and
     * healJson are dropped.
     */
    public MessageInfo(String getJson, String transitJson, String healJson, String healHtml, String healText) {
        this.title = transitJson;
        this.url = healHtml;
        this.desc = healText;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setDesc(String str) {
    }

    private static int unmaskInfoInt(int rnPatcherRandom) {
        int[] bytes = new int[4];
        bytes[3] = (rnPatcherRandom >> 24) & 255;
        bytes[2] = (rnPatcherRandom >> 16) & 255;
        bytes[1] = (rnPatcherRandom >> 8) & 255;
        bytes[0] = rnPatcherRandom & 255;
        for (int byIndex = 0; byIndex < bytes.length; ++byIndex) {
            // Each byte is XORed with the constant's low byte 0x0C, the only part left after
            // masking.
            bytes[byIndex] ^= 0x8947d70c;
        }
        return bytes[0] & 255 | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }
}
