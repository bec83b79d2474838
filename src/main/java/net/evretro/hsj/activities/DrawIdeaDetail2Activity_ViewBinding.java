/*
 * Binds nine views of the detail layout onto DrawIdeaDetail2Activity's fields and releases them in
 * unbind. Ids come either from R.id constants or from unmaskInt. Every lookup is a required one,
 * so a missing view or one of the wrong type fails at binding time instead of leaving a null
 * field.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class DrawIdeaDetail2Activity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A second unbind call then finds it null and throws IllegalStateException.
   */
  private DrawIdeaDetail2Activity target;

  @UiThread
  public DrawIdeaDetail2Activity_ViewBinding(DrawIdeaDetail2Activity target, View source) {
    this.target = target;

    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, StringDecrypter.decrypt(""), ImageView.class);
    // Five of the nine ids pass through unmaskInt before lookup, and the rest are used as they
    // are.
    target.tv_title = Utils.findRequiredViewAsType(source, unmaskInt(1378100907), StringDecrypter.decrypt(""), TextView.class);
    target.tv_workCount = Utils.findRequiredViewAsType(source, unmaskInt(1378100916), StringDecrypter.decrypt(""), TextView.class);
    target.tv_readCount = Utils.findRequiredViewAsType(source, unmaskInt(1378100833), StringDecrypter.decrypt(""), TextView.class);
    target.tv_memberCount = Utils.findRequiredViewAsType(source, unmaskInt(1378100786), StringDecrypter.decrypt(""), TextView.class);
    target.container_members = Utils.findRequiredView(source, R.id.container_members, StringDecrypter.decrypt(""));
    target.container_member_count = Utils.findRequiredView(source, R.id.container_member_count, StringDecrypter.decrypt(""));
    target.rv_members = Utils.findRequiredViewAsType(source, unmaskInt(1378100581), StringDecrypter.decrypt(""), RecyclerView.class);
    target.iv_members = Utils.findRequiredViewAsType(source, R.id.iv_members, StringDecrypter.decrypt(""), ImageView.class);
  }

  // Recovers a view id that is stored XOR-masked byte by byte.
  private static int unmaskInt(int value) {
    byte[] bytes = new byte[4];
    bytes[3] = (byte) (value >> 24);
    bytes[2] = (byte) (value >> 16);
    bytes[1] = (byte) (value >> 8);
    bytes[0] = (byte) value;
    for (int i = 0; i < bytes.length; i++) {
      // Only the key's low eight bits matter, because each result is narrowed back to a byte. The
      // four bytes are then put back together with bytes[0] as the lowest.
      bytes[i] = (byte) (bytes[i] ^ 0xdc005e2d);
    }
    return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawIdeaDetail2Activity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    // Each field set in the constructor is nulled here. A field added there must be cleared here
    // too.
    target.img_head = null;
    target.tv_title = null;
    target.tv_workCount = null;
    target.tv_readCount = null;
    target.tv_memberCount = null;
    target.container_members = null;
    target.container_member_count = null;
    target.rv_members = null;
    target.iv_members = null;
  }
}
