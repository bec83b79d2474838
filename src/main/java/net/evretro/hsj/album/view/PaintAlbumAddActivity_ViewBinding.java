/*
 * Attaches the views of an inflated layout to fields of a PaintAlbumAddActivity, and later
 * detaches them. The constructor looks up each view by resource id inside the given source view
 * and stores it, cast to the expected class, in the target's field. unbind releases the target and
 * nulls the same fields. unbind works once after construction; any later call throws.
 */
package net.evretro.hsj.album.view;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.R;
import net.evretro.hsj.view.TopBar;

public class PaintAlbumAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value marks this binding as already
   * released.
   */
  private PaintAlbumAddActivity target;

  @UiThread
  public PaintAlbumAddActivity_ViewBinding(PaintAlbumAddActivity target, View source) {
    this.target = target;

    // Every lookup is required: Butterknife's findRequiredViewAsType throws if source lacks the id
    // or the view has another class, so a layout change fails here at bind time.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topBar, StringDecoder.decode(""), TopBar.class);
    target.rbLand = Utils.findRequiredViewAsType(source, R.id.rb_land, StringDecoder.decode(""), AppCompatRadioButton.class);
    target.rbVertical = Utils.findRequiredViewAsType(source, R.id.rb_vertical, StringDecoder.decode(""), AppCompatRadioButton.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, StringDecoder.decode(""), AppCompatImageView.class);
    target.tvChooseCover = Utils.findRequiredViewAsType(source, R.id.tv_choose_cover, StringDecoder.decode(""), TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, StringDecoder.decode(""), EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, StringDecoder.decode(""), EditText.class);
    target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, StringDecoder.decode(""), TextView.class);
    target.tvTipDesc = Utils.findRequiredViewAsType(source, R.id.tv_tip_desc, StringDecoder.decode(""), TextView.class);
    target.ivPrivate = Utils.findRequiredViewAsType(source, R.id.iv_private, StringDecoder.decode(""), AppCompatImageView.class);
    target.swPrivate = Utils.findRequiredViewAsType(source, R.id.sw_private, StringDecoder.decode(""), Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaintAlbumAddActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    // Nulls the same eleven fields the constructor assigned, so the activity keeps no view
    // references after unbinding.
    target.topbar = null;
    target.rbLand = null;
    target.rbVertical = null;
    target.ivCover = null;
    target.tvChooseCover = null;
    target.etTitle = null;
    target.etDesc = null;
    target.tvTipTitle = null;
    target.tvTipDesc = null;
    target.ivPrivate = null;
    target.swPrivate = null;
  }
}
