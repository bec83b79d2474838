/*
 * Response bean carrying a share theme whose title sits in the nested ThemeInfo; getTitle reads
 * through that wrapper with an empty-string fallback.
 */
package cn.sharesdk.calrafen.beans;

public class ShareTheme extends BaseBean {
    private ThemeInfo themeInfo;

    // 按字节异或混淆整数
    private static int scramble(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x4e5ec8e5;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public String getTitle() {
        // Only a missing themeInfo gives an empty string; if themeInfo exists but its title is
        // null, null is returned.
        return themeInfo != null ? themeInfo.title : "";
    }

    /**
     * Extends Tag like the other nested data classes and holds only the title.
     */
    public static class ThemeInfo extends Tag {
        private String title;

        // 按字节异或混淆整数
        private static int scramble(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x80071f91;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
