/*
 * Binds the three views of BaseColorsImportActivity from a source view into the activity's fields,
 * and clears them again in unbind(). The constructor looks each view up as a required view of the
 * expected type. unbind() may be called only once, since it nulls the target and throws on a
 * second call.
 */
package net.evretro.hsj.im.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class BaseColorsImportActivity_ViewBinding implements Unbinder {
    private BaseColorsImportActivity target;

    @UiThread
    public BaseColorsImportActivity_ViewBinding(BaseColorsImportActivity target, View source) {
        this.target = target;
        String topBarResId = StringDecrypter.decrypt("");
        // findRequiredViewAsType throws, using the given description, if the view is missing or
        // has another type.
        target.topBar = Utils.findRequiredViewAsType(source, unscrambleIntD(1228880987), topBarResId, TopBar.class);
        String optBtnResId = StringDecrypter.decrypt("");
        target.opt_btn = Utils.findRequiredViewAsType(source, unscrambleIntD(1228877960), optBtnResId, Button.class);
        String colorPaletteNameResId = StringDecrypter.decrypt("");
        target.colorPaletteName = Utils.findRequiredViewAsType(source, R.id.color_palette_name, colorPaletteNameResId, TextView.class);
    }

    /**
     * Uses the same byte-wise XOR as the activity but with its own key, so only that key's lowest
     * byte changes each byte.
     */
    private static int unscrambleIntD(int encryptedValue) {
        int[] preKeyInt = new int[4];
        preKeyInt[3] = (encryptedValue >> 24) & 0xff;
        preKeyInt[2] = (encryptedValue >> 16) & 0xff;
        preKeyInt[1] = (encryptedValue >> 8) & 0xff;
        preKeyInt[0] = encryptedValue & 0xff;
        int origKey = 0xee3b7f36;
        for (int j = 0; j < preKeyInt.length; j++) {
            preKeyInt[j] = (preKeyInt[j]) ^ origKey;
        }
        return (preKeyInt[0] & 0xff)
                | ((preKeyInt[1] & 0xff) << 8)
                | ((preKeyInt[2] & 0xff) << 16)
                | ((preKeyInt[3] & 0xff) << 24);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseColorsImportActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        // Clearing target before the fields makes any later unbind() throw instead of touching the
        // activity again.
        this.target = null;

        target.topBar = null;
        target.opt_btn = null;
        target.colorPaletteName = null;
    }
}
