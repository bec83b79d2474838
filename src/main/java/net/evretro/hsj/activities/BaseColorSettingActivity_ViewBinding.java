/*
 * Binds five views of a BaseColorSettingActivity layout into that activity's fields, and clears
 * them again on unbind. The constructor looks up each view under source by id and casts it to the
 * expected type. Some ids are R constants and others first pass through decodeId. Unbind is meant
 * to be called once: it nulls target, so a second call throws.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.palette.ColorSettingView;

public class BaseColorSettingActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the same activity; it is set to null there, which marks the
     * binding as used up.
     */
    private BaseColorSettingActivity target;

    @UiThread
    public BaseColorSettingActivity_ViewBinding(BaseColorSettingActivity target2, View source) {
        this.target = target2;
        // Butterknife's findRequiredViewAsType throws when no view has this id or the view is of
        // another class, so a layout lacking any of these five views fails right here.
        target2.mRecyclerView = Utils.findRequiredViewAsType(source, decodeId(-2014183635), StringDecrypter.decrypt(""), RecyclerView.class);
        target2.mColorSettingView = Utils.findRequiredViewAsType(source, R.id.color_setting, StringDecrypter.decrypt(""), ColorSettingView.class);
        target2.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, StringDecrypter.decrypt(""), RelativeLayout.class);
        target2.save_tv = Utils.findRequiredViewAsType(source, decodeId(-2014187357), StringDecrypter.decrypt(""), TextView.class);
        target2.edit_text = Utils.findRequiredViewAsType(source, R.id.edit_text, StringDecrypter.decrypt(""), EditText.class);
    }

    // Resource ids are stored with every byte XOR-masked.
    private static int decodeId(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        // Splits the int into four bytes, least significant first, and XORs each one with the same
        // mask.
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0xf00fe0f8;
        }
        // Because every element is masked with 0xff when it is reassembled, only the low byte of
        // the mask constant affects the result.
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseColorSettingActivity target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        // Target is cleared before the fields, so a repeated unbind hits the null check above
        // instead of running twice.
        this.target = null;
        target2.mRecyclerView = null;
        target2.mColorSettingView = null;
        target2.layout1 = null;
        target2.save_tv = null;
        target2.edit_text = null;
    }
}
