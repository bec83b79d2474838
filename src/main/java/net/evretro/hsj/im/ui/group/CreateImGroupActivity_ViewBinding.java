/*
 * Copies the layout's views into the activity's fields and clears them again on unbind. Each
 * lookup uses findRequiredViewAsType, which throws when the view is absent or of the wrong type.
 * Some ids come from R.id and others from unmaskInt.
 */
package net.evretro.hsj.im.ui.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.view.TopBar;

public class CreateImGroupActivity_ViewBinding implements Unbinder {
  private CreateImGroupActivity target;

  @UiThread
  public CreateImGroupActivity_ViewBinding(CreateImGroupActivity target, View source) {
    this.target = target;

    // An id produced by unmaskInt has to name a view in this layout, or the required lookup throws
    // at bind time.
    String topBar = StringDecrypter.decrypt("");target.topBar = Utils.findRequiredViewAsType(source, unmaskInt(826754083), topBar, TopBar.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, StringDecrypter.decrypt(""), ImageView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, StringDecrypter.decrypt(""), EditText.class);
    target.et_subTitle = Utils.findRequiredViewAsType(source, R.id.et_subTitle, StringDecrypter.decrypt(""), EditText.class);
    String textView_tip12 = StringDecrypter.decrypt("");target.textView_tip12 = Utils.findRequiredViewAsType(source, unmaskInt(826754121), textView_tip12, TextView.class);
    String textView_tip100 = StringDecrypter.decrypt("");target.textView_tip100 = Utils.findRequiredViewAsType(source, unmaskInt(826754120), textView_tip100, TextView.class);
  }

  // 还原经过混淆的视图 id：每个字节与固定掩码异或
  private static int unmaskInt(int masked) {
    // Same byte-wise XOR as in the activity, but here only the mask's low byte 0x4e affects the
    // result.
    int[] bytes = new int[4];
    bytes[3] = (masked >> (3 * 8)) & 0xFF;
    bytes[2] = (masked >> (2 * 8)) & 0xFF;
    bytes[1] = (masked >> (1 * 8)) & 0xFF;
    bytes[0] = (masked >> 0) & 0xFF;

    for (int i = 0; i < bytes.length; i++) {
      bytes[i] ^= 0x84989b4e;
    }

    return ((bytes[0] & 0xFF) << 0) |
          ((bytes[1] & 0xFF) << 8) |
          ((bytes[2] & 0xFF) << 16) |
          ((bytes[3] & 0xFF) << 24);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateImGroupActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    target.topBar = null;
    target.img_head = null;
    target.et_title = null;
    target.et_subTitle = null;
    target.textView_tip12 = null;
    target.textView_tip100 = null;
  }
}
