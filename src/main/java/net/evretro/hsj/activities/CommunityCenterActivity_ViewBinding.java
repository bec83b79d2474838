/*
 * Binds two required views from a source view onto a CommunityCenterActivity and clears them again
 * on unbind. The constructor keeps the target and writes each view, looked up by an id decoded
 * through decodeId, into the activity's fields. Unbind nulls the stored target, so a second call
 * throws.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;

public class CommunityCenterActivity_ViewBinding implements Unbinder {
    private CommunityCenterActivity target;

  @UiThread
  public CommunityCenterActivity_ViewBinding(CommunityCenterActivity target, View source) {
    this.target = target;

    target.recovery_workLayout = Utils.findRequiredView(source, decodeId(710693525), StringDecrypter.decrypt(""));
    target.recovery_check_idea_layout = Utils.findRequiredView(source, decodeId(710693608), StringDecrypter.decrypt(""));
  }

  // View ids are stored with every byte XOR-masked.
  private static int decodeId(int value) {
    // The int is split into four bytes, lowest first, and each is XORed with the mask. The bytes
    // are then reassembled in the same order. Because each byte is cut back to 0xFF, only the
    // mask's lowest byte changes the result.
    int[] data = new int[4];
    data[3] = value >> 24 & 0xff;
    data[2] = value >> 16 & 0xff;
    data[1] = value >> 8 & 0xff;
    data[0] = value & 0xff;
    for (int i = 0; i < data.length; i++) {
      data[i] ^= 0xd47de555;
    }

    return (data[0] & 0xFF)
        | ((data[1] & 0xFF) << 8)
        | ((data[2] & 0xFF) << 16)
        | ((data[3] & 0xFF) << 24);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    target.recovery_workLayout = null;
    target.recovery_check_idea_layout = null;
  }
}
