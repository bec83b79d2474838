/*
 * Fills the view fields of a ManualVerificationActivity from a source view hierarchy and clears
 * them again. The constructor looks up each view by id. Some ids come from R.id constants and
 * others are computed at run time by xorDecodeId. It stores the activity so that unbind can later
 * null every field it set. Each binding supports one unbind: a second call throws
 * IllegalStateException.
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

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.ZoneView;

public class ManualVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private ManualVerificationActivity target;

  /**
   * Every lookup uses ButterKnife's required-view helpers, which throw if the id is absent from
   * source, so a layout missing any of these views fails here. The AsType variant also casts the
   * view to the given class.
   */
  @UiThread
  public ManualVerificationActivity_ViewBinding(ManualVerificationActivity target,
      View source) {
    this.target = target;

    // The ids for submit, zoneView, recyclerView and the three reason views are computed by
    // xorDecodeId rather than read from R.id.
    target.submit = butterknife.internal.Utils.findRequiredView(source,
        xorDecodeId(-1596533113),
        StringDecrypter.decrypt(""));
    target.zoneView = butterknife.internal.Utils.findRequiredViewAsType(source, xorDecodeId(-1596533904),
        StringDecrypter.decrypt(""), ZoneView.class);
    target.inputLayout_phone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.inputLayout_phone,
        StringDecrypter.decrypt(""), CompatibalTextInputLayut.class);
    target.inputLayout_yanzhengma = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.inputLayout_yanzhengma,
        StringDecrypter.decrypt(""), CompatibalTextInputLayut.class);
    target.button_resend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_resend,
        StringDecrypter.decrypt(""), TextView.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, xorDecodeId(-1596532708),
        StringDecrypter.decrypt(""), RecyclerView.class);
    target.reason_relativeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, xorDecodeId(-1596532618),
        StringDecrypter.decrypt(""), RelativeLayout.class);
    target.reason_count = butterknife.internal.Utils.findRequiredViewAsType(source, xorDecodeId(-1596532616),
        StringDecrypter.decrypt(""), TextView.class);
    target.reason_editText = butterknife.internal.Utils.findRequiredViewAsType(source, xorDecodeId(-1596532617),
        StringDecrypter.decrypt(""), EditText.class);
    target.image_view1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view1,
        StringDecrypter.decrypt(""), MaskImageView.class);
    target.image_view2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view2,
        StringDecrypter.decrypt(""), MaskImageView.class);
    target.image_view3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view3,
        StringDecrypter.decrypt(""), MaskImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local first, so the activity's views can still be cleared after
    // this.target is reset.
    ManualVerificationActivity target = this.target;
    // This throws on a second call, so unbind must be called only once per binding.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    target.submit = null;
    target.zoneView = null;
    target.inputLayout_phone = null;
    target.inputLayout_yanzhengma = null;
    target.button_resend = null;
    target.recyclerView = null;
    target.reason_relativeLayout = null;
    target.reason_count = null;
    target.reason_editText = null;
    target.image_view1 = null;
    target.image_view2 = null;
    target.image_view3 = null;
  }

  // Decodes an obfuscated view id by XOR-ing each of its bytes with a fixed key.
  private static int xorDecodeId(int encVal) {
    // Only the low byte of this key has any effect, because each int element is masked with 0xFF
    // when the result is reassembled.
    int key = 0x437c2edf;
    int[] bb = new int[4];
    // Splits the input into four unsigned bytes, most significant first.
    bb[0] = (encVal >> 24) & 0xFF;
    bb[1] = (encVal >> 16) & 0xFF;
    bb[2] = (encVal >> 8) & 0xFF;
    bb[3] = encVal & 0xFF;
    for (int i = 0; i < bb.length; i++) {
      bb[i] ^= key;
    }
    // Reassembles the bytes in the same order. Each mask drops the upper bits that the XOR with
    // the full int key set. For example, a byte 0xFF becomes 0x20.
    return (bb[3] & 0xFF) |
          ((bb[2] & 0xFF) << 8) |
          ((bb[1] & 0xFF) << 16) |
          ((bb[0] & 0xFF) << 24);
  }
}
