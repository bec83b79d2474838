/*
 * Binds CheckIdeaActivity's four view fields from a root view and clears them again on unbind.
 * Three view ids are decoded with decodeViewId, and the search icon uses R.id directly.
 * findRequiredView and findRequiredViewAsType throw if a view is missing or of the wrong type.
 * unbind must be called at most once.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class CheckIdeaActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as spent.
   */
  private CheckIdeaActivity target;

  @UiThread
  public CheckIdeaActivity_ViewBinding(CheckIdeaActivity target, View source) {
    this.target = target;

    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, StringDecrypter.decrypt(""), AppCompatImageView.class);
    target.top_back = Utils.findRequiredView(source, decodeViewId(-275145985), StringDecrypter.decrypt(""));
    target.magicIndicator = Utils.findRequiredViewAsType(source, decodeViewId(-275147441), StringDecrypter.decrypt(""), MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, decodeViewId(-275145577), StringDecrypter.decrypt(""), ViewPager.class);
  }

  // View ids are stored with every byte XORed with the key's low byte
  private static int decodeViewId(int encoded) {
    // Same byte split, XOR with the key's low byte and rejoin as the activity's decoders, with a
    // different key.
    int[] bytes = new int[4];
    bytes[3] = encoded >> 24 & 0xff;
    bytes[2] = encoded >> 16 & 0xff;
    bytes[1] = encoded >> 8 & 0xff;
    bytes[0] = encoded & 0xff;
    for (int index = 0; index < bytes.length; index++) {
      bytes[index] ^= 0xa08ae990;
    }
    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckIdeaActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.iv_search = null;
    target.top_back = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
