/*
 * A View subclass with no drawing or state of its own; each constructor just passes its arguments
 * to the matching View constructor.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BadgeView extends View {

    public BadgeView(Context context) {
        super(context);
    }

    /**
     * Inflating a layout from XML uses this form, passing the element's attributes.
     */
    public BadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
