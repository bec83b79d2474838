/*
 * Finds each view the activity's fields need in the given root view and assigns it, then clears
 * those fields again on unbind. Some ids are plain R.id values and others are masked ints run
 * through unmaskInt. findRequiredViewAsType receives the id, a description string and the expected
 * class. Binding and unbinding pair one to one: a second unbind finds target null and throws.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

/**
 * 公告编辑
 */
public class NoticeAddActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the binding as already released.
   */
  private NoticeAddActivity target;

  @UiThread
  public NoticeAddActivity_ViewBinding(NoticeAddActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is not found under source or the view
    // has a different type, so a layout mismatch fails here, at binding time.
    target.topBar = Utils.findRequiredViewAsType(source, unmaskInt(794384957), StringDecrypter.decrypt(""), TopBar.class);
    target.textView_tip20 = Utils.findRequiredViewAsType(source, unmaskInt(794384984), StringDecrypter.decrypt(""), TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, StringDecrypter.decrypt(""), EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, StringDecrypter.decrypt(""), EditText.class);
    target.txt_content_number = Utils.findRequiredViewAsType(source, unmaskInt(794385396), StringDecrypter.decrypt(""), TextView.class);
    target.switch_top = Utils.findRequiredViewAsType(source, unmaskInt(794384682), StringDecrypter.decrypt(""), SwitchCompat.class);
  }

  /**
   * Same byte-wise XOR scheme as the activity's helper but with a different mask, so masked values
   * are not interchangeable between the two classes.
   */
  private static int unmaskInt(int masked) {
    final int mask = 0x2d7bd150;
    int[] bytesList = new int[4];
    bytesList[3] = (masked >> 24) & 0xff;
    bytesList[2] = (masked >> 16) & 0xff;
    bytesList[1] = (masked >> 8) & 0xff;
    bytesList[0] = masked & 0xff;

    for (int itByte = 0; itByte < bytesList.length; itByte++) {
      bytesList[itByte] = bytesList[itByte] ^ mask;
    }

    return (bytesList[0] & 0xff) | ((bytesList[1] & 0xff) << 8) | ((bytesList[2] & 0xff) << 16) | ((bytesList[3] & 0xff) << 24);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeAddActivity target = this.target;
    // The target is read into a local, checked and cleared before the views are nulled, so a
    // repeated unbind throws instead of silently running twice.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    target.topBar = null;
    target.textView_tip20 = null;
    target.et_title = null;
    target.et_content = null;
    target.txt_content_number = null;
    target.switch_top = null;
  }
}
