/*
 * Binds the views of a VipCenterActivity layout into the activity's fields and later clears them.
 * The constructor finds each view in the source view and assigns it to the matching field on the
 * target. Some ids come from R.id constants and others are computed at run time by
 * unscrambleVipId. unbind nulls those same fields. The binding keeps the target between the two
 * calls, so unbind can succeed only once for each binding constructed.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.TopBar;

public class VipCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means this binding has already been
     * unbound.
     */
    private VipCenterActivity target;

    @UiThread
    public VipCenterActivity_ViewBinding(VipCenterActivity target, View source) {
        this.target = target;

        // Each lookup is required: Butter Knife's findRequiredView throws when the id is not found
        // under source, so a layout missing any of these views fails here rather than later with a
        // null field. The AsType variants also cast the found view to the given class.
        target.topbar = Utils.findRequiredViewAsType(source, unscrambleVipId(-1729172067), StringDecrypter.decrypt(""), TopBar.class);
        // Ids passed through unscrambleVipId are resolved only at run time, and the result must
        // equal an id present in the inflated layout or this lookup throws.
        target.yun_draft_layout = Utils.findRequiredView(source, unscrambleVipId(-1729172615), StringDecrypter.decrypt(""));
        target.duotut_layout = Utils.findRequiredView(source, R.id.duotut_layout, StringDecrypter.decrypt(""));
        target.zidingyiwenli_layout = Utils.findRequiredView(source, unscrambleVipId(-1729172662), StringDecrypter.decrypt(""));
        target.zhaohui_layout = Utils.findRequiredView(source, unscrambleVipId(-1729172669), StringDecrypter.decrypt(""));
        target.app_theme_layout = Utils.findRequiredView(source, R.id.app_theme_layout, StringDecrypter.decrypt(""));
        target.beijing_layout = Utils.findRequiredView(source, R.id.beijing_layout, StringDecrypter.decrypt(""));
        target.shuiying_layout = Utils.findRequiredView(source, unscrambleVipId(-1729171686), StringDecrypter.decrypt(""));
        target.guanzhu_layout = Utils.findRequiredView(source, R.id.guanzhu_layout, StringDecrypter.decrypt(""));
        target.hua_layout = Utils.findRequiredView(source, R.id.hua_layout, StringDecrypter.decrypt(""));
        target.group_layout = Utils.findRequiredView(source, R.id.group_layout, StringDecrypter.decrypt(""));
        target.hua_intro = Utils.findRequiredViewAsType(source, R.id.hua_intro, StringDecrypter.decrypt(""), TextView.class);
        target.biaoshi_layout = Utils.findRequiredView(source, R.id.biaoshi_layout, StringDecrypter.decrypt(""));
        target.dingshi_layout = Utils.findRequiredView(source, R.id.dingshi_layout, StringDecrypter.decrypt(""));
        target.chahui_layout = Utils.findRequiredView(source, R.id.chahui_layout, StringDecrypter.decrypt(""));
        target.cloud_desk_layout = Utils.findRequiredView(source, R.id.cloud_desk_layout, StringDecrypter.decrypt(""));
        target.user_nick = Utils.findRequiredViewAsType(source, unscrambleVipId(-1729175023), StringDecrypter.decrypt(""), TextView.class);
        target.member_type = Utils.findRequiredViewAsType(source, unscrambleVipId(-1729175013), StringDecrypter.decrypt(""), TextView.class);
        target.member_head = Utils.findRequiredViewAsType(source, unscrambleVipId(-1729175021), StringDecrypter.decrypt(""), MaskImageView.class);
        target.zengsong_huiyuan = Utils.findRequiredView(source, unscrambleVipId(-1729172668), StringDecrypter.decrypt(""));
        target.xufei_huiyuan = Utils.findRequiredView(source, unscrambleVipId(-1729172622), StringDecrypter.decrypt(""));
        target.yun_intro = Utils.findRequiredViewAsType(source, unscrambleVipId(-1729172665), StringDecrypter.decrypt(""), TextView.class);
        target.group_intro = Utils.findRequiredViewAsType(source, R.id.group_intro, StringDecrypter.decrypt(""), TextView.class);
        target.duotu_intro = Utils.findRequiredViewAsType(source, R.id.duotu_intro, StringDecrypter.decrypt(""), TextView.class);
        target.textView_buy = Utils.findRequiredViewAsType(source, unscrambleVipId(-1729171934), StringDecrypter.decrypt(""), TextView.class);
        target.template_free_layout = Utils.findRequiredView(source, unscrambleVipId(-1729171856), StringDecrypter.decrypt(""));
        target.course_free_layout = Utils.findRequiredView(source, R.id.course_free_layout, StringDecrypter.decrypt(""));
    }

    /**
     * Splits value into four bytes, lowest first, XORs each with the constant and keeps the low
     * eight bits of each result. It then reassembles them in the same order. Because of that mask,
     * only the constant's lowest byte changes the output, and applying the function twice returns
     * the original value.
     */
    private static int unscrambleVipId(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ 0x968B9BE7;
        }
        // The masked bytes occupy separate eight-bit slots, so the ORs never overlap; a top byte
        // of 0x80 or more sets the sign bit and gives a negative id.
        return (bytes[0] & 0xFF) |
               ((bytes[1] & 0xFF) << 8) |
               ((bytes[2] & 0xFF) << 16) |
               ((bytes[3] & 0xFF) << 24);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCenterActivity target = this.target;
        // A second unbind finds the target already null and throws here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        // Cleared before the fields so that this binding drops its reference to the activity even
        // while the fields are still being nulled.
        this.target = null;

        // Nulls every field the constructor assigned, in the same order and one for one, so the
        // activity holds no views after unbind; a field added to the constructor needs a matching
        // line here.
        target.topbar = null;
        target.yun_draft_layout = null;
        target.duotut_layout = null;
        target.zidingyiwenli_layout = null;
        target.zhaohui_layout = null;
        target.app_theme_layout = null;
        target.beijing_layout = null;
        target.shuiying_layout = null;
        target.guanzhu_layout = null;
        target.hua_layout = null;
        target.group_layout = null;
        target.hua_intro = null;
        target.biaoshi_layout = null;
        target.dingshi_layout = null;
        target.chahui_layout = null;
        target.cloud_desk_layout = null;
        target.user_nick = null;
        target.member_type = null;
        target.member_head = null;
        target.zengsong_huiyuan = null;
        target.xufei_huiyuan = null;
        target.yun_intro = null;
        target.group_intro = null;
        target.duotu_intro = null;
        target.textView_buy = null;
        target.template_free_layout = null;
        target.course_free_layout = null;
    }
}
