/*
 * Binds VerifyTipActivity's four TextViews by looking them up in a given root view and writing
 * them into the activity's package-private fields, then clears those fields again in unbind. The
 * view ids are passed in masked form and unmasked by this class's own decodeResId, whose key
 * differs from the activity's.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;

public class VerifyTipActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as released.
   */
  private VerifyTipActivity target;

  @UiThread
  public VerifyTipActivity_ViewBinding(VerifyTipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has a different type; the string
    // argument describes the field in that error.
    target.tv_phone = Utils.findRequiredViewAsType(source, decodeResId(-659641190), StringDecrypter.decrypt(""), TextView.class);
    target.tv_send_sms = Utils.findRequiredViewAsType(source, decodeResId(-659641151), StringDecrypter.decrypt(""), TextView.class);
    target.tv_verify_type_other = Utils.findRequiredViewAsType(source, decodeResId(-659641291), StringDecrypter.decrypt(""), TextView.class);
    target.tv_zone = Utils.findRequiredViewAsType(source, decodeResId(-659641288), StringDecrypter.decrypt(""), TextView.class);
  }

  // View ids are stored masked; each byte is XORed back with the key's low byte.
  private static int decodeResId(int masked) {
    int[] bytes = new int[4];
    bytes[3] = masked >> 24 & 0xff;
    bytes[2] = masked >> 16 & 0xff;
    bytes[1] = masked >> 8 & 0xff;
    bytes[0] = masked & 0xff;
    for (int index = 0; index < bytes.length; index++) {
      bytes[index] ^= 0x319e96a7;
    }
    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyTipActivity target = this.target;
    // A second unbind fails here rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    // Cleared before the fields are reset, so the binder no longer holds a reference to the
    // activity.
    this.target = null;

    target.tv_phone = null;
    target.tv_send_sms = null;
    target.tv_verify_type_other = null;
    target.tv_zone = null;
  }
}
