/*
 * An image view used as one tab in the emoji tab bar: when selected it paints a background colour
 * looked up from a resource id, and when deselected it clears the background to transparent; enter
 * and leave transitions change nothing.
 */
package net.evretro.hsj.im.view.face;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o.OooO0o;

public class EmojiPagerView extends AppCompatImageView implements OooO0o {
    public EmojiPagerView(Context context) {
        super(context, null);
    }

    /**
     * Splits the key into four bytes, XORs each with the constant and masks it back to 8 bits, so
     * only the constant's low byte (0x58) affects the result; the bytes are reassembled in their
     * original order.
     */
    private static int decodeResId(int key) {
        int b0 = key & 0xFF;
        int b1 = (key >> 8) & 0xFF;
        int b2 = (key >> 16) & 0xFF;
        int b3 = (key >> 24) & 0xFF;
        b0 ^= 0x45d4d158;
        b1 ^= 0x45d4d158;
        b2 ^= 0x45d4d158;
        b3 ^= 0x45d4d158;
        return b0 & 0xFF | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 24);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setBackgroundColor(ContextCompat.getColor(getContext(), decodeResId(660494466)));
    }
}
