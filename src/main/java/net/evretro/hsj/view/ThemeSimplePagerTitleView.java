/*
 * Gives a pager tab title its unselected and selected text colors from two attributes resolved in
 * a supplied theme. The theme constructor calls initColors, which passes each attribute id through
 * decodeAttrId before resolving it.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ThemeSimplePagerTitleView extends SimplePagerTitleView {

    /**
     * Leaves the colors as they are; call initColors later to take them from a theme.
     */
    public ThemeSimplePagerTitleView(Context context) {
        super(context);
    }

    public ThemeSimplePagerTitleView(Context context, Resources.Theme theme){
        super(context);
        initColors(theme);
    }

    // Decodes an obfuscated attribute id by xoring each of its bytes.
    private static int decodeAttrId(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte)(value & 255);
        bytes[1] = (byte)(value >> 8 & 255);
        bytes[2] = (byte)(value >> 16 & 255);
        bytes[3] = (byte)(value >> 24 & 255);
        int i = 0;
        while(true) {
            if(i >= bytes.length) {
                // Masking each byte with 255 keeps negative bytes from sign-extending into higher
                // bits.
                value = bytes[0] & 255 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
                break;
            }
            // The xor runs on the promoted int, so only the constant's lowest byte survives the
            // cast back to byte.
            bytes[i] = (byte)(bytes[i] ^ 0xfaf2dbc);
            ++i;
        }
        return value;
    }

    public void initColors(Resources.Theme theme){
        TypedValue mTextColorPrimary = new TypedValue();
        // The return value is ignored, so a missing attribute goes unnoticed here.
        theme.resolveAttribute(decodeAttrId(-1011304426), mTextColorPrimary, true);
        mNormalColor = mTextColorPrimary.data;

        TypedValue mColorAccent = new TypedValue();
        theme.resolveAttribute(decodeAttrId(-1011304425), mColorAccent, true);
        mSelectedColor = mColorAccent.data;
    }
}
