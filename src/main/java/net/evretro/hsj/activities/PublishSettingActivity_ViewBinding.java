/*
 * Finds twelve views inside a given root view and stores them in fields of a
 * PublishSettingActivity, then clears those fields on unbind. Each view id comes either straight
 * from R.id or from a masked int that decodeId turns back into an id before lookup. The
 * constructor must run first, and unbind works only once per binding.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class PublishSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. The constructor sets it and unbind clears it, and unbind
   * treats a null value as proof it already ran.
   */
  private PublishSettingActivity target;

  @UiThread
  public PublishSettingActivity_ViewBinding(PublishSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class,
    // so the layout must hold every id below. The string argument only feeds that failure message.
    // Masked ids go through decodeId, while ll_time and ll_publish_schedule use R.id directly.
    target.radioButton_public = Utils.findRequiredViewAsType(source, decodeId(-341994731), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.radioButton_private = Utils.findRequiredViewAsType(source, decodeId(-341994732), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.radioButton_fans = Utils.findRequiredViewAsType(source, decodeId(-341994518), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.radioButton_double = Utils.findRequiredViewAsType(source, decodeId(-341994519), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.rb_publish_now = Utils.findRequiredViewAsType(source, decodeId(-341994739), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.rb_publish_schedule = Utils.findRequiredViewAsType(source, decodeId(-341994738), StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.tv_time = Utils.findRequiredViewAsType(source, decodeId(-341991446), StringDecrypter.decrypt(""), TextView.class);
    target.tv_schdule_tips = Utils.findRequiredViewAsType(source, decodeId(-341991434), StringDecrypter.decrypt(""), TextView.class);
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, StringDecrypter.decrypt(""), LinearLayout.class);
    target.ll_publish_schedule = Utils.findRequiredViewAsType(source, R.id.ll_publish_schedule, StringDecrypter.decrypt(""), LinearLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, decodeId(-341991698), StringDecrypter.decrypt(""), TopBar.class);
    target.tv_time_title = Utils.findRequiredViewAsType(source, decodeId(-341991659), StringDecrypter.decrypt(""), TextView.class);
  }

  // Recovers a masked view id by XOR-ing each of its bytes with a fixed key.
  private static int decodeId(int masked) {
    int[] bytes = new int[4];
    // The & 0xff after each shift removes sign-extension bits, so a negative input like these
    // still gives four bytes in 0..255, lowest byte at index 0.
    bytes[3] = masked >> 24 & 0xff;
    bytes[2] = masked >> 16 & 0xff;
    bytes[1] = masked >> 8 & 0xff;
    bytes[0] = masked & 0xff;
    for (int index = 0; index < bytes.length; index++) {
      // The whole key is XORed in, but the & 0xff during reassembly keeps only its lowest byte. In
      // effect, all four bytes are flipped by that same byte value.
      bytes[index] ^= 0xbd341c94;
    }
    // Puts the bytes back in the order they were split, so applying decodeId twice returns the
    // original int.
    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSettingActivity target = this.target;
    // A second unbind fails here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // Nulling every view field drops the activity's references to the view tree.
    target.radioButton_public = null;
    target.radioButton_private = null;
    target.radioButton_fans = null;
    target.radioButton_double = null;
    target.rb_publish_now = null;
    target.rb_publish_schedule = null;
    target.tv_time = null;
    target.tv_schdule_tips = null;
    target.ll_time = null;
    target.ll_publish_schedule = null;
    target.topbar = null;
    target.tv_time_title = null;
  }
}
