/*
 * Binds the views of a topic screen into fields of the target activity and later releases them.
 * That screen has a collapsing header, a tab indicator and a pager. All lookups run in the
 * constructor against the source view. Ids come either from R or from decodeResId, which XORs each
 * of four bytes and packs them back. unbind drops the target reference first and then every view
 * field, so a second call is rejected.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ruffian.library.widget.RTextView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a spent binding.
   */
  private TopicDetailActivity target;

  /**
   * Call on the UI thread with a source that holds all fifteen ids. A missing view, or a typed
   * view of the wrong class, makes the ButterKnife lookup throw IllegalStateException, and fields
   * assigned before it stay set.
   */
  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, decodeResId(1813649100), StringDecrypter.decrypt(""), MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, decodeResId(1813649651), StringDecrypter.decrypt(""), ViewPager.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, StringDecrypter.decrypt(""), CollapsingToolbarLayout.class);
    target.tvSubscribe = Utils.findRequiredViewAsType(source, decodeResId(1813649515), StringDecrypter.decrypt(""), RTextView.class);
    target.img_detail_bg = Utils.findRequiredViewAsType(source, R.id.img_detail_bg, StringDecrypter.decrypt(""), ImageView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, StringDecrypter.decrypt(""), ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, decodeResId(1813649557), StringDecrypter.decrypt(""), TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, decodeResId(1813649510), StringDecrypter.decrypt(""), TextView.class);
    target.iv_detail = Utils.findRequiredViewAsType(source, R.id.iv_detail, StringDecrypter.decrypt(""), ImageView.class);
    target.tv_readCount = Utils.findRequiredViewAsType(source, decodeResId(1813649503), StringDecrypter.decrypt(""), TextView.class);
    target.tv_memberCount = Utils.findRequiredViewAsType(source, decodeResId(1813649420), StringDecrypter.decrypt(""), TextView.class);
    target.tv_workCount = Utils.findRequiredViewAsType(source, decodeResId(1813649546), StringDecrypter.decrypt(""), TextView.class);
    target.textView_user_name = Utils.findRequiredViewAsType(source, decodeResId(1813649672), StringDecrypter.decrypt(""), TextView.class);
    // layout_top stays a plain View, while container_notice is checked and cast to ViewGroup.
    target.layout_top = Utils.findRequiredView(source, R.id.layout_top, StringDecrypter.decrypt(""));
    target.container_notice = Utils.findRequiredViewAsType(source, R.id.container_notice, StringDecrypter.decrypt(""), ViewGroup.class);
  }

  // Decodes an obfuscated resource id by XOR-ing each of its bytes with the key.
  private static int decodeResId(int v) {
    // The int is split into bytes, lowest first.
    int[] arr = new int[4];
    arr[3] = v >> 24 & 0xFF;
    arr[2] = v >> 16 & 0xFF;
    arr[1] = v >> 8 & 0xFF;
    arr[0] = v >> 0 & 0xFF;
    for (int i = 0; i < arr.length; i++) {
      // Only the key's low eight bits reach the result, since each entry is masked with 0xFF when
      // packed.
      arr[i] = arr[i] ^ 0xb0cd3613;
    }
    // Because the same byte is XORed in at each position, running a value through twice gives it
    // back unchanged.
    return arr[0] & 0xFF | (arr[1] & 0xFF) << 8 | (arr[2] & 0xFF) << 16 | (arr[3] & 0xFF) << 24;
  }


  @Override
  @CallSuper
  public void unbind() {
    TopicDetailActivity target = this.target;
    // Fails fast when unbind has already run on this binding.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    // Dropped before the fields, so a repeated call hits the check above.
    this.target = null;

    // From here on the activity's view fields are null, so code that touches them after unbind
    // must allow for that.
    target.magicIndicator = null;
    target.viewPager = null;
    target.collapsingToolbarLayout = null;
    target.tvSubscribe = null;
    target.img_detail_bg = null;
    target.img_head = null;
    target.tv_title = null;
    target.tv_subTitle = null;
    target.iv_detail = null;
    target.tv_readCount = null;
    target.tv_memberCount = null;
    target.tv_workCount = null;
    target.textView_user_name = null;
    target.layout_top = null;
    target.container_notice = null;
  }
}
