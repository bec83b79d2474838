/*
 * A DatePicker that, after it is inflated from layout, looks up one child view by resource name
 * and hides that view if it exists. The four constructors only pass their arguments to DatePicker.
 * The hiding therefore happens only for pickers built from XML, where onFinishInflate is called.
 */
package net.evretro.draw.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.RequiresApi;

import net.evretro.hsj.StringDecrypter;

public class YearMonthDataPicker extends DatePicker {
    public YearMonthDataPicker(Context context) {
        super(context);
    }

    public YearMonthDataPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public YearMonthDataPicker(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Exists only from API 21, matching DatePicker's four-argument constructor.
     */
    @RequiresApi(api = 21)
    public YearMonthDataPicker(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    private static int xorMixH(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x14cd028a);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // getIdentifier with a null type and package needs the full package:type/entry form and
        // returns 0 when the name is not found.
        View findViewById = findViewById(getContext().getResources().getIdentifier(StringDecrypter.decrypt(""), null, null));
        if (findViewById != null) {
            // 8 is View.GONE, so the view is taken out of the layout instead of just being made
            // invisible.
            findViewById.setVisibility(8);
        }
    }
}
