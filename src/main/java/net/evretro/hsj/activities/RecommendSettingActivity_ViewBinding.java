/*
 * Fills the view fields of a RecommendSettingActivity from a source view and clears them again on
 * unbind, implementing Butterknife's Unbinder. The constructor looks up each required view, taking
 * some ids from decodeId and others straight from R.id, and assigns the result to the matching
 * field. unbind reverses this and may run only once per binding, because it nulls target and a
 * second call throws.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class RecommendSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind; null afterwards marks the binding as
   * already released.
   */
  private RecommendSettingActivity target;

  @UiThread
  public RecommendSettingActivity_ViewBinding(RecommendSettingActivity target, View source) {
    this.target = target;

    // Each required lookup fails during construction if the view is missing from source or is not
    // of the given class, so a layout mismatch shows up here rather than later in the activity.
    target.recommendTypeGroup = Utils.findRequiredViewAsType(source, decodeId(-1479418004), net.evretro.hsj.StringDecrypter.decrypt(""), RadioGroup.class);
    target.recomendRadioOther = Utils.findRequiredViewAsType(source, decodeId(-1479418006), net.evretro.hsj.StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.recommendRadioNone = Utils.findRequiredViewAsType(source, decodeId(-1479418007), net.evretro.hsj.StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.recommendRadioSelf = Utils.findRequiredViewAsType(source, decodeId(-1479418003), net.evretro.hsj.StringDecrypter.decrypt(""), AppCompatRadioButton.class);
    target.recommendStyleGroup = Utils.findRequiredViewAsType(source, decodeId(-1479418005), net.evretro.hsj.StringDecrypter.decrypt(""), LinearLayout.class);
    target.recommend_leftCount = Utils.findRequiredViewAsType(source, decodeId(-1479418008), net.evretro.hsj.StringDecrypter.decrypt(""), TextView.class);
    // The untyped lookups assign plain View references, with no class check.
    target.layout_recommend_self = Utils.findRequiredView(source, R.id.layout_recommend_self, net.evretro.hsj.StringDecrypter.decrypt(""));
    target.imageView_notify = Utils.findRequiredView(source, R.id.imageView_notify, net.evretro.hsj.StringDecrypter.decrypt(""));
    target.topBar = Utils.findRequiredViewAsType(source, decodeId(-1479421278), net.evretro.hsj.StringDecrypter.decrypt(""), TopBar.class);
    target.textView_type = Utils.findRequiredView(source, decodeId(-1479421248), net.evretro.hsj.StringDecrypter.decrypt(""));
    target.layout_type = Utils.findRequiredViewAsType(source, R.id.layout_type, net.evretro.hsj.StringDecrypter.decrypt(""), RelativeLayout.class);
    target.layout_rating = Utils.findRequiredViewAsType(source, R.id.layout_rating, net.evretro.hsj.StringDecrypter.decrypt(""), LinearLayout.class);
    target.noDataAndErrorDataView = Utils.findRequiredViewAsType(source, decodeId(-1479421145), net.evretro.hsj.StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and nulls the field before clearing, so any later unbind call sees
    // null and throws instead of clearing twice.
    RecommendSettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException(net.evretro.hsj.StringDecrypter.decrypt(""));
    }
    this.target = null;

    // Dropping every view reference lets the views be released even if the activity object is
    // still held.
    target.recommendTypeGroup = null;
    target.recomendRadioOther = null;
    target.recommendRadioNone = null;
    target.recommendRadioSelf = null;
    target.recommendStyleGroup = null;
    target.recommend_leftCount = null;
    target.layout_recommend_self = null;
    target.imageView_notify = null;
    target.topBar = null;
    target.textView_type = null;
    target.layout_type = null;
    target.layout_rating = null;
    target.noDataAndErrorDataView = null;
  }

  // Recovers a resource id from its byte-wise XOR-masked form.
  private static int decodeId(int value) {
    // The int is split into four bytes, least significant first, and rebuilt in the same order, so
    // each byte keeps its position.
    int[] bytes = new int[4];
    bytes[3] = value >> 24 & 0xff;
    bytes[2] = value >> 16 & 0xff;
    bytes[1] = value >> 8 & 0xff;
    bytes[0] = value & 0xff;
    for (int i = 0; i < bytes.length; i++) {
      // The mask is a full int, but the & 0xff on reassembly keeps only its lowest byte, so every
      // byte is XORed with that same single byte value.
      bytes[i] ^= 0x532b80d8;
    }
    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }
}
