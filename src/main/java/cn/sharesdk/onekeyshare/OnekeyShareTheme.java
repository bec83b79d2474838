/*
 * Enumerates the share panel types, each pairing a numeric id with a presenter; fromId maps a
 * stored id back to a type, and getStyle hands out its presenter.
 */
package cn.sharesdk.onekeyshare;

import app.share.base.BaseSharePresenter;
import app.share.panel.SharePresenter;

/**
 * 表示九宫格分享界面的类型
 */
public enum OnekeyShareTheme {
    /**
     * The presenter is built once when the enum loads, so every getStyle call on CLASSIC returns
     * that same instance.
     */
    CLASSIC(0, new SharePresenter());

    private final int themeId;
    private final BaseSharePresenter style;

    private OnekeyShareTheme(int themeId, BaseSharePresenter style) {
        this.themeId = themeId;
        this.style = style;
    }

    public static OnekeyShareTheme fromId(int _id) {
        for (OnekeyShareTheme user : OnekeyShareTheme.values()) {
            if (user.themeId == _id) {
                return user;
            }
        }
        // Unknown ids fall back to CLASSIC instead of null, e.g. fromId(7) returns CLASSIC.
        return CLASSIC;
    }

    // 按字节异或混淆整数
    private static int scramble(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x5975e1ac;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * 返回该类型对应的主题实现
     */
    public BaseSharePresenter getStyle() {
        return style;
    }


}
