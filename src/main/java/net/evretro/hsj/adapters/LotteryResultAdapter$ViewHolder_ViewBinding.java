/*
 * Binds the six views of a lottery result row into LotteryResultAdapter.ViewHolder by id, and
 * clears them again on unbind. Each lookup goes through ButterKnife's findRequiredView helpers, so
 * a missing view fails the bind instead of leaving a null field.
 */
package net.evretro.hsj.adapters;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import net.evretro.hsj.R;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.HeadPendantView;

import app.text.TextCodec;

public class LotteryResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LotteryResultAdapter.ViewHolder target;

  @UiThread
  public LotteryResultAdapter$ViewHolder_ViewBinding(LotteryResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.comment_head = Utils.findRequiredView(source, R.id.comment_head, TextCodec.decode(""));
    // The AsType variant also casts the found view to the declared class.
    target.headPendantView = Utils.findRequiredViewAsType(source, R.id.head_pendant_view, TextCodec.decode(""), HeadPendantView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.text_view_name, TextCodec.decode(""), TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.text_view_time, TextCodec.decode(""), TextView.class);
    target.textViewContent = Utils.findRequiredViewAsType(source, R.id.text_view_content, TextCodec.decode(""), AtTextView.class);
    target.iv_comment_pic = Utils.findRequiredViewAsType(source, R.id.iv_comment_pic, TextCodec.decode(""), ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryResultAdapter.ViewHolder target = this.target;
    // The target is nulled after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException(TextCodec.decode(""));
    this.target = null;

    target.comment_head = null;
    target.headPendantView = null;
    target.textViewName = null;
    target.textViewTime = null;
    target.textViewContent = null;
    target.iv_comment_pic = null;
  }
}
