/*
 * Finds the views of a topic detail screen inside a root view and stores each one in a field of
 * the target activity, then drops those references when unbind runs. The constructor does all the
 * binding in one pass. Some ids come straight from R and the rest come from decodeResId, which
 * rebuilds an int from four XORed bytes. unbind works once per binding, because it clears the
 * stored target before it nulls the view fields.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.AtTextView;

public class TopicDetail2Activity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here means the binding is already
   * released.
   */
  private TopicDetail2Activity target;

  /**
   * Must run on the main thread, and source must contain every listed id: a ButterKnife
   * findRequired lookup throws IllegalStateException when a view is absent or, for the typed
   * calls, of the wrong class.
   */
  @UiThread
  public TopicDetail2Activity_ViewBinding(TopicDetail2Activity target, View source) {
    this.target = target;

    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, StringDecrypter.decrypt(""), ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, decodeResId(910181071), StringDecrypter.decrypt(""), TextView.class);
    target.iv_edit_topic = Utils.findRequiredViewAsType(source, R.id.iv_edit_topic, StringDecrypter.decrypt(""), ImageView.class);
    target.tv_workCount = Utils.findRequiredViewAsType(source, decodeResId(910181072), StringDecrypter.decrypt(""), TextView.class);
    target.tv_readCount = Utils.findRequiredViewAsType(source, decodeResId(910180869), StringDecrypter.decrypt(""), TextView.class);
    target.tv_memberCount = Utils.findRequiredViewAsType(source, decodeResId(910180950), StringDecrypter.decrypt(""), TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, decodeResId(910181281), StringDecrypter.decrypt(""), AtTextView.class);
    // These two are bound as plain View, so no type check is made on them.
    target.container_members = Utils.findRequiredView(source, R.id.container_members, StringDecrypter.decrypt(""));
    target.container_member_count = Utils.findRequiredView(source, R.id.container_member_count, StringDecrypter.decrypt(""));
    target.rv_members = Utils.findRequiredViewAsType(source, decodeResId(910180609), StringDecrypter.decrypt(""), RecyclerView.class);
    target.iv_members = Utils.findRequiredViewAsType(source, R.id.iv_members, StringDecrypter.decrypt(""), ImageView.class);
    target.iv_add_notice = Utils.findRequiredViewAsType(source, R.id.iv_add_notice, StringDecrypter.decrypt(""), ImageView.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, decodeResId(910180423), StringDecrypter.decrypt(""), SmartRefreshLayout.class);
    target.rv_notice = Utils.findRequiredViewAsType(source, decodeResId(910180608), StringDecrypter.decrypt(""), RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, decodeResId(910181297), StringDecrypter.decrypt(""), TextView.class);
    target.contribute_setting_view = Utils.findRequiredViewAsType(source, R.id.contribute_setting_view, StringDecrypter.decrypt(""), RelativeLayout.class);
  }

  // Decodes an obfuscated resource id by XOR-ing each of its bytes with the key.
  private static int decodeResId(int v) {
    // arr[0] takes the lowest byte of v and arr[3] the highest.
    int[] arr = new int[4];
    arr[3] = v >> 24 & 0xFF;
    arr[2] = v >> 16 & 0xFF;
    arr[1] = v >> 8 & 0xFF;
    arr[0] = v >> 0 & 0xFF;
    for (int i = 0; i < arr.length; i++) {
      // The whole key is XORed in, but the 0xFF masks in the return keep only eight bits of each
      // entry, so in effect each byte is XORed with the key's low byte.
      arr[i] = arr[i] ^ 0x218e4d49;
    }
    // Packs the bytes back into their original positions; for example, an input byte of zero comes
    // out as the key's low byte.
    return arr[0] & 0xFF | (arr[1] & 0xFF) << 8 | (arr[2] & 0xFF) << 16 | (arr[3] & 0xFF) << 24;
  }


  @Override
  @CallSuper
  public void unbind() {
    TopicDetail2Activity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    // Cleared first so that any later call fails the check above.
    this.target = null;

    // Nulling each field lets the views be collected while the activity lives on; code that reads
    // these fields after unbind gets null.
    target.img_head = null;
    target.tv_title = null;
    target.iv_edit_topic = null;
    target.tv_workCount = null;
    target.tv_readCount = null;
    target.tv_memberCount = null;
    target.tv_desc = null;
    target.container_members = null;
    target.container_member_count = null;
    target.rv_members = null;
    target.iv_members = null;
    target.iv_add_notice = null;
    target.swipe_refresh_layout = null;
    target.rv_notice = null;
    target.tv_empty = null;
    target.contribute_setting_view = null;
  }
}
