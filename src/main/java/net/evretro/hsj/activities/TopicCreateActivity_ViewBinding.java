/*
 * Binds the views of a TopicCreateActivity to its fields. The constructor looks up seven required
 * views in the source view and stores each one, cast to its class, in a field of the target.
 * unbind sets those fields back to null. The target reference is dropped on the first unbind, so a
 * second unbind throws.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class TopicCreateActivity_ViewBinding implements Unbinder {
  /**
   * Set only from construction until the first unbind and null after it, which is how a repeated
   * unbind is detected.
   */
  private TopicCreateActivity target;

  @UiThread
  public TopicCreateActivity_ViewBinding(TopicCreateActivity target, View source) {
    this.target = target;

    // Some ids go through decodeViewId and others come straight from R.id; findRequiredViewAsType
    // throws if the view is absent.
    target.topBar = Utils.findRequiredViewAsType(source, decodeViewId(794384957), StringDecrypter.decrypt(""), TopBar.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head,  StringDecrypter.decrypt(""), ImageView.class);
    target.tv_camera = Utils.findRequiredViewAsType(source, decodeViewId(794385044), StringDecrypter.decrypt(""), TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title,  StringDecrypter.decrypt(""), EditText.class);
    target.et_subTitle = Utils.findRequiredViewAsType(source, R.id.et_subTitle,  StringDecrypter.decrypt(""), EditText.class);
    target.textView_tip20 = Utils.findRequiredViewAsType(source, decodeViewId(794384984), StringDecrypter.decrypt(""), TextView.class);
    target.textView_tip500 = Utils.findRequiredViewAsType(source, decodeViewId(794384985), StringDecrypter.decrypt(""), TextView.class);
  }

  // Restores a view id whose bytes were each XOR-ed with the key's low byte.
  private static int decodeViewId(int value) {
    // Splits the int into four bytes, low byte first, and XORs each with the key. The later 0xff
    // mask keeps only the key's low byte. The bytes are then put back in the same order, so
    // 0x00000050 becomes 0x50505000.
    int[] bytes = new int[4];
    bytes[3] = value >> 24 & 0xff;
    bytes[2] = value >> 16 & 0xff;
    bytes[1] = value >> 8 & 0xff;
    bytes[0] = value & 0xff;
    for (int index = 0; index < bytes.length; index++) {
      bytes[index] ^= 0x827e3a50;
    }
    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled before the view fields are cleared.
    TopicCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException( StringDecrypter.decrypt("")  );
    this.target = null;

    // Drops the target's references to the bound views.
    target.topBar = null;
    target.img_head = null;
    target.tv_camera = null;
    target.et_title = null;
    target.et_subTitle = null;
    target.textView_tip20 = null;
    target.textView_tip500 = null;
  }
}
