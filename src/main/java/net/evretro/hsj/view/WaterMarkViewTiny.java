/*
 * Text view styled as a watermark: semi-transparent white text with a grey shadow and padding that
 * is wider on the right. init applies the small style once; setLarge switches to bigger text and
 * shadow with the same padding.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A view for water mark.
 */
public class WaterMarkViewTiny extends AppCompatTextView {
    /**
     * Guards init so the default style is applied only once per instance.
     */
    private boolean hasInit = false;

    public WaterMarkViewTiny(Context context) {
        super(context);
        init();
    }

    public WaterMarkViewTiny(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterMarkViewTiny(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // XORs every byte of the value with the low byte of the key.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xcce49185;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    private void init() {
        if (hasInit) {
            return;
        }
        hasInit = true;

        // Padding comes from a dimension resource whose id is computed by decodeInt. The right
        // side gets 1.5 times as much: 8 px gives 8, 8, 12, 8.
        int largePadding = (int) (getResources().getDimension(decodeInt(-92109599)));
        setTextSize(12);
        // An alpha byte of 0xBA (186 of 255) makes the white text about 73% opaque.
        setTextColor(0xBAFFFFFF);
        setShadowLayer(2, 1, 1, Color.GRAY);
        setPadding(largePadding, largePadding, (int) (1.5 * largePadding), largePadding);
    }

    public void setLarge() {
        int largePadding = (int) (getResources().getDimension(decodeInt(-92109599)));
        // Overrides the size and shadow from init and applies the same padding again.
        setTextSize(16);
        setTextColor(0xBAFFFFFF);
        setShadowLayer(3, 2, 2, Color.GRAY);
        setPadding(largePadding, largePadding, (int) (1.5 * largePadding), largePadding);
    }
}
