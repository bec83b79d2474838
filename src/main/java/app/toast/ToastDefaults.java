/*
 * Fixed toast layout defaults that ignore the style argument: every method returns a constant,
 * giving gravity 17, zero horizontal and vertical margins, and zero x and y offsets.
 */
package app.toast;

import android.view.View;

import com.hjq.toast.config.IToastStyle;

public final class ToastDefaults<V extends View> {
    public static int getGravity(IToastStyle iToastStyle) {
        return 17;
    }

    public static float getHorizontalMargin(IToastStyle iToastStyle) {
        return 0.0f;
    }

    public static float getVerticalMargin(IToastStyle iToastStyle) {
        return 0.0f;
    }

    public static int getXOffset(IToastStyle iToastStyle) {
        return 0;
    }

    public static int getYOffset(IToastStyle iToastStyle) {
        return 0;
    }
}
