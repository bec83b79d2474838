/*
 * Fills the activity's @BindView fields from a root view and clears them again: the constructor
 * looks up each view by id and stores it on the target, and unbind drops the target and nulls the
 * same fields. Most ids are kept masked and restored with unmaskBindingId, whose constant differs
 * from the activity's helper, so a masked value only works with the helper it was made for.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.CustomSeekbar;

public class PaintSettingActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; a null value marks the binding as already released.
     */
    private PaintSettingActivity target;
    
    @UiThread
    public PaintSettingActivity_ViewBinding(PaintSettingActivity target, View view) {
        this.target = target;
        // Each lookup passes a decrypted text as ButterKnife's description argument, which goes
        // into the exception thrown when a required view is missing or has the wrong type.
        String str = StringDecrypter.decrypt("");
        target.switch_canvas_can_rotate = Utils.findRequiredViewAsType(view, unmaskBindingId(-175930397), str, SwitchCompat.class);
        String str2 = StringDecrypter.decrypt("");
        target.switch_auto_show_rate_view = Utils.findRequiredViewAsType(view, unmaskBindingId(-175930398), str2, SwitchCompat.class);
        String str3 = StringDecrypter.decrypt("");
        target.paint_setting_pickcolor = Utils.findRequiredView(view, unmaskBindingId(-175928222), str3);
        String str4 = StringDecrypter.decrypt("");
        target.paint_setting_show = Utils.findRequiredView(view, unmaskBindingId(-175928224), str4);
        String str5 = StringDecrypter.decrypt("");
        target.paint_setting_pressure = Utils.findRequiredView(view, unmaskBindingId(-175928221), str5);
        String str6 = StringDecrypter.decrypt("");
        target.paint_setting_watermark = Utils.findRequiredView(view, unmaskBindingId(-175928223), str6);
        String str7 = StringDecrypter.decrypt("");
        target.paint_setting_key = Utils.findRequiredView(view, unmaskBindingId(-175928211), str7);
        String str8 = StringDecrypter.decrypt("");
        target.touguangtai_sb = Utils.findRequiredViewAsType(view, unmaskBindingId(-175931365), str8, CustomSeekbar.class);
        String str9 = StringDecrypter.decrypt("");
        target.touguangtai_value = Utils.findRequiredViewAsType(view, unmaskBindingId(-175931367), str9, TextView.class);
        String str10 = StringDecrypter.decrypt("");
        // Uses the plain R.id constant, so this id is not unmasked.
        target.high_quality_gif = Utils.findRequiredViewAsType(view, R.id.high_quality_gif, str10, SwitchCompat.class);
    }

    // Resource ids are stored XOR-masked; this restores the real id.
    private static int unmaskBindingId(int maskedId) {
        // Same byte-wise XOR as the activity's helper but with a different constant; again only
        // that constant's lowest byte survives the 255 masks.
        int[] bytes = {maskedId & 255, (maskedId >> 8) & 255, (maskedId >> 16) & 255, (maskedId >> 24) & 255};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ 0xC01C6E8A;
        }
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaintSettingActivity target = this.target;
        // A second unbind call finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        // Cleared before the fields so the binding stops referencing the activity; nulling the
        // fields then drops the activity's references to its views.
        this.target = null;
        target.switch_canvas_can_rotate = null;
        target.switch_auto_show_rate_view = null;
        target.paint_setting_pickcolor = null;
        target.paint_setting_show = null;
        target.paint_setting_pressure = null;
        target.paint_setting_watermark = null;
        target.paint_setting_key = null;
        target.touguangtai_sb = null;
        target.touguangtai_value = null;
        target.high_quality_gif = null;
    }
}
