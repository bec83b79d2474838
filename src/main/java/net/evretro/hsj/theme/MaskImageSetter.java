/*
 * Turns the mask on a MaskImageView on or off from a theme attribute read through
 * ThemeUtils.resolveAttribute; a private helper XORs each byte of an int.
 */
package net.evretro.hsj.theme;

import android.content.res.Resources;
import android.view.View;

import net.evretro.hsj.view.MaskImageView;

public class MaskImageSetter extends ViewSetter {

    public MaskImageSetter(View view, int attrId) {
        super(view, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int themeColor) {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
            // Views of any other type are left unchanged; the mask shows only when the attribute's
            // data is exactly 1, so 0 or any other value hides it.
            if (viewRef.get() instanceof MaskImageView) {
                ((MaskImageView) viewRef.get()).setIsShowMask(ThemeUtils.resolveAttribute(theme, attrId).data == 1);
            }
    }

    private static int decodeId(int id) {
        int[] bytes = new int[4];
        bytes[3] = (id >> 24) & 0xFF;
        bytes[2] = (id >> 16) & 0xFF;
        bytes[1] = (id >> 8) & 0xFF;
        bytes[0] = id & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xe4a2f43a;
        }
        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }
}
