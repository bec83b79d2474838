/*
 * Binds five views of DrawIdeaActivity's layout onto the activity's fields and clears them again.
 * The constructor looks each view up inside the given source view, some by R.id constants and some
 * by ids recovered through unmaskInt. unbind later nulls the same five fields, so the activity
 * stops holding them.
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

public class DrawIdeaActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private DrawIdeaActivity target;

  @UiThread
  public DrawIdeaActivity_ViewBinding(DrawIdeaActivity target, View source) {
    this.target = target;

    target.iv_idea_add = Utils.findRequiredViewAsType(source, R.id.iv_idea_add, StringDecrypter.decrypt(""), AppCompatImageView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, StringDecrypter.decrypt(""), AppCompatImageView.class);
    // findRequiredView returns a plain View, so top_back gets no type argument.
    target.top_back = Utils.findRequiredView(source, unmaskInt(-609374517), StringDecrypter.decrypt(""));
    target.magicIndicator = Utils.findRequiredViewAsType(source, unmaskInt(-609377925), StringDecrypter.decrypt(""), MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, unmaskInt(-609376093), StringDecrypter.decrypt(""), ViewPager.class);
  }

  // Recovers a view id that is stored XOR-masked byte by byte.
  private static int unmaskInt(int value) {
    byte[] bytes = new byte[4];
    bytes[3] = (byte) (value >> 24);
    bytes[2] = (byte) (value >> 16);
    bytes[1] = (byte) (value >> 8);
    bytes[0] = (byte) value;
    for (int i = 0; i < bytes.length; i++) {
      // The key is an int, but each result is narrowed back to a byte, so only the key's low eight
      // bits change a byte.
      bytes[i] = (byte) (bytes[i] ^ 841174436);
    }
    return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawIdeaActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    target.iv_idea_add = null;
    target.iv_search = null;
    target.top_back = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
