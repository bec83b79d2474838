/*
 * Finds ten views inside a root view and assigns them to fields of a ReadAlbumActivity, and unbind
 * later nulls them. Most ids come from R.id, but three are masked ints that decodeId turns back
 * into ids with its own key. The constructor must run before unbind, which may be called only
 * once.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class ReadAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value here marks the binding as already
   * unbound.
   */
  private ReadAlbumActivity target;

  @UiThread
  public ReadAlbumActivity_ViewBinding(ReadAlbumActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, which aborts the
    // constructor. Fields assigned before the failing lookup stay set.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, StringDecrypter.decrypt(""), FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, StringDecrypter.decrypt(""), ImageView.class);
    // Masked value, decoded before lookup. The same applies to tvSubscribe and view_no_data.
    target.tvTitle = Utils.findRequiredViewAsType(source, decodeId(2081032325), StringDecrypter.decrypt(""), TextView.class);
    target.ivTanmu = Utils.findRequiredViewAsType(source, R.id.iv_danmu, StringDecrypter.decrypt(""), ImageView.class);
    target.ivSendTanmu = Utils.findRequiredViewAsType(source, R.id.iv_send_tanmu, StringDecrypter.decrypt(""), FloatingActionButton.class);
    target.ivSeek = Utils.findRequiredViewAsType(source, R.id.iv_seek, StringDecrypter.decrypt(""), ImageView.class);
    target.tvSubscribe = Utils.findRequiredViewAsType(source, decodeId(2081032315), StringDecrypter.decrypt(""), TextView.class);
    target.ivManager = Utils.findRequiredViewAsType(source, R.id.iv_manager, StringDecrypter.decrypt(""), ImageView.class);
    target.view_no_data = Utils.findRequiredViewAsType(source, decodeId(2081032444), StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, StringDecrypter.decrypt(""), ImageView.class);
  }

  // Recovers a masked view id by XOR-ing each of its bytes with a fixed key.
  private static int decodeId(int masked) {
    int[] bytes = new int[4];
    // Masking each shifted value to 0xff gives unsigned bytes, lowest at index 0, whatever the
    // input's sign.
    bytes[3] = masked >> 24 & 0xff;
    bytes[2] = masked >> 16 & 0xff;
    bytes[1] = masked >> 8 & 0xff;
    bytes[0] = masked & 0xff;
    for (int index = 0; index < bytes.length; index++) {
      // Only the key's low byte reaches the result because of the later & 0xff, so every byte is
      // XORed with that one value.
      bytes[index] ^= 0xcf465703;
    }
    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadAlbumActivity target = this.target;
    // A repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    // Nulls each field so the activity no longer holds these views once unbound.
    target.container = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivTanmu = null;
    target.ivSendTanmu = null;
    target.ivSeek = null;
    target.tvSubscribe = null;
    target.ivManager = null;
    target.view_no_data = null;
    target.iv_share = null;
  }
}
