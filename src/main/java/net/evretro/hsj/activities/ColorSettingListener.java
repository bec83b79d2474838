/*
 * Bridges a ColorSettingView color-change callback to BaseColorSettingActivity, so each color
 * reported by the palette view becomes the activity's selected color through setSelectedColor.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.view.palette.ColorSettingView;

public final class ColorSettingListener
    implements ColorSettingView.ColorChangeListener {

    /**
     * The activity whose selected color is updated; the listener stores no color, so the activity
     * holds the only copy.
     */
    public final BaseColorSettingActivity activity;

    public ColorSettingListener(BaseColorSettingActivity activity) {
        this.activity = activity;
    }

    // Unused helper: XORs each byte of the value with the low byte of a fixed mask
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x1418c335;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void onColorChange(int color) {
        // The int color is forwarded as it arrives, with no range or alpha check here.
        this.activity.setSelectedColor(color);
    }

}
