/*
 * Binds the views of a DrawIdeaDetailActivity layout into the activity's fields and later releases
 * them, following Butter Knife's Unbinder contract. The constructor looks up each required view in
 * the given root view and assigns it to a field on the target. Some ids are resolved through
 * decodeId and others come directly from R.id. unbind must follow construction and works only
 * once: it clears the stored target, then nulls every field the constructor filled.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.MaskRImageView;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class DrawIdeaDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; it becomes null in unbind, which marks the binding
   * as spent.
   */
  private DrawIdeaDetailActivity target;

  /**
   * Must run on the UI thread. Butter Knife throws if any listed view is missing from source, so
   * the layout has to contain every one of them.
   */
  @UiThread
  public DrawIdeaDetailActivity_ViewBinding(DrawIdeaDetailActivity target, View source) {
    this.target = target;

    // Ids passed through decodeId become resource ids only at run time, and the result must match
    // a view in the inflated layout or this lookup fails.
    target.pic_iv = Utils.findRequiredViewAsType(source, decodeId(-409886839), StringDecrypter.decrypt(""), MaskRImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, decodeId(-409889857), StringDecrypter.decrypt(""), TextView.class);
    target.tv_works = Utils.findRequiredViewAsType(source, decodeId(-409890046), StringDecrypter.decrypt(""), TextView.class);
    target.tv_members = Utils.findRequiredViewAsType(source, decodeId(-409889864), StringDecrypter.decrypt(""), TextView.class);
    target.tv_owner = Utils.findRequiredViewAsType(source, decodeId(-409889874), StringDecrypter.decrypt(""), TextView.class);
    target.owner = Utils.findRequiredViewAsType(source, decodeId(-409887148), StringDecrypter.decrypt(""), TextView.class);
    target.tv_keyword = Utils.findRequiredViewAsType(source, decodeId(-409889906), StringDecrypter.decrypt(""), TextView.class);
    // These ids are taken straight from the generated R class with no conversion.
    target.keyword = Utils.findRequiredViewAsType(source, R.id.keyword, StringDecrypter.decrypt(""), TextView.class);
    target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, StringDecrypter.decrypt(""), AppCompatImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, decodeId(-409887417), StringDecrypter.decrypt(""), MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, decodeId(-409889928), StringDecrypter.decrypt(""), ViewPager.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, StringDecrypter.decrypt(""), AppCompatImageView.class);
    target.subscribe_btn = Utils.findRequiredViewAsType(source, decodeId(-409890365), StringDecrypter.decrypt(""), Button.class);
    target.textView_title = Utils.findRequiredViewAsType(source, decodeId(-409890156), StringDecrypter.decrypt(""), TextView.class);
    target.iv_launch = Utils.findRequiredViewAsType(source, R.id.iv_launch, StringDecrypter.decrypt(""), RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, decodeId(-409889818), StringDecrypter.decrypt(""), TextView.class);
    target.tv_dian = Utils.findRequiredViewAsType(source, decodeId(-409890199), StringDecrypter.decrypt(""), TextView.class);
    target.top_view = Utils.findRequiredViewAsType(source, decodeId(-409890079), StringDecrypter.decrypt(""), RelativeLayout.class);
    target.works_layout = Utils.findRequiredViewAsType(source, decodeId(-409889775), StringDecrypter.decrypt(""), LinearLayout.class);
    target.info_fragment = Utils.findRequiredViewAsType(source, R.id.info_fragment, StringDecrypter.decrypt(""), LinearLayout.class);
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, StringDecrypter.decrypt(""), FrameLayout.class);
    target.tv_refuse = Utils.findRequiredViewAsType(source, decodeId(-409889847), StringDecrypter.decrypt(""), TextView.class);
    target.tv_pass = Utils.findRequiredViewAsType(source, decodeId(-409889887), StringDecrypter.decrypt(""), TextView.class);
    target.create_time = Utils.findRequiredViewAsType(source, R.id.create_time, StringDecrypter.decrypt(""), TextView.class);
    // Bound as a plain View, so no type check is made on this one.
    target.work_member_view = Utils.findRequiredView(source, decodeId(-409889765), StringDecrypter.decrypt(""));
    target.audit_bottom_view = Utils.findRequiredViewAsType(source, R.id.audit_bottom_view, StringDecrypter.decrypt(""), RelativeLayout.class);
  }

  // Decodes an obfuscated view id by XOR-ing each of its bytes with a fixed key.
  private static int decodeId(int key) {
    // Splits key into its four bytes, lowest first, so bytes[0] holds bits 0 to 7 and bytes[3]
    // holds bits 24 to 31.
    int[] bytes = new int[4];
    bytes[3] = (key >> 24) & 0xFF;
    bytes[2] = (key >> 16) & 0xFF;
    bytes[1] = (key >> 8) & 0xFF;
    bytes[0] = key & 0xFF;
    int XOR = 0x34271498;
    for (int i = 0; i < bytes.length; i++) {
      // XOR uses the whole constant, but only its low byte 0x98 survives the masks below, so each
      // byte is flipped by the same value. For example, a byte 0x00 becomes 0x98 and 0x98 becomes
      // 0x00.
      bytes[i] ^= XOR;
    }
    // Puts each byte back in the position it came from, so the result keeps the byte order of key.
    return bytes[0] & 0xFF |
            (bytes[1] & 0xFF) << 8 |
            (bytes[2] & 0xFF) << 16 |
            (bytes[3] & 0xFF) << 24;
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be cleared before the views are.
    DrawIdeaDetailActivity target = this.target;
    // A second call to unbind finds the target already cleared and throws here.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    // Nulling each reference means the activity no longer holds any of the views bound in the
    // constructor.
    target.pic_iv = null;
    target.tv_name = null;
    target.tv_works = null;
    target.tv_members = null;
    target.tv_owner = null;
    target.owner = null;
    target.tv_keyword = null;
    target.keyword = null;
    target.iv_download = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.iv_edit = null;
    target.subscribe_btn = null;
    target.textView_title = null;
    target.iv_launch = null;
    target.tv_time = null;
    target.tv_dian = null;
    target.top_view = null;
    target.works_layout = null;
    target.info_fragment = null;
    target.fragment = null;
    target.tv_refuse = null;
    target.tv_pass = null;
    target.create_time = null;
    target.work_member_view = null;
    target.audit_bottom_view = null;
  }
}
