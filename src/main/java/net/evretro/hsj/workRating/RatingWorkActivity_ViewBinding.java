/*
 * Fills RatingWorkActivity's view fields from a given root view and later clears them. The
 * constructor looks up each field by id; findRequiredView throws when a view is missing, using the
 * description string it is passed. unbind clears every field and then forgets the activity, so a
 * second call throws.
 */
package net.evretro.hsj.workRating;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class RatingWorkActivity_ViewBinding implements Unbinder {

  /**
   * Non-null only between construction and unbind; null means the fields have already been
   * cleared.
   */
  private RatingWorkActivity activity;

  @UiThread
  public RatingWorkActivity_ViewBinding(RatingWorkActivity activity, View view) {
    this.activity = activity;

    activity.content_layout = Utils.findRequiredView(view, 
         R.id.content_layout, StringDecrypter.decrypt(""));

    // The AsType lookups also cast the found view to the given class.
    activity.noDataAndErrorDataView = Utils.findRequiredViewAsType(view, unmaskInt(-575953871), StringDecrypter.decrypt(""), 
        NoDataAndErrorDataView.class);

    activity.badBtn = Utils.findRequiredView(view, 
         R.id.bad, StringDecrypter.decrypt(""));

    activity.sosoBtn = Utils.findRequiredView(view, unmaskInt(-575951998), StringDecrypter.decrypt(""));

    activity.excellentBtn = Utils.findRequiredView(view, 
         R.id.excellent, StringDecrypter.decrypt(""));

    activity.perfectBtn = Utils.findRequiredView(view, unmaskInt(-575953504), StringDecrypter.decrypt(""));

    activity.topBar = Utils.findRequiredViewAsType(view, unmaskInt(-575952680), StringDecrypter.decrypt(""), TopBar.class);

    activity.fuhuoView = Utils.findRequiredView(view, 
         R.id.fuhuo, StringDecrypter.decrypt(""));
    activity.dafenView = Utils.findRequiredView(view, 
         R.id.dafen, StringDecrypter.decrypt(""));
    activity.agreeBtn = Utils.findRequiredView(view, 
         R.id.agree, StringDecrypter.decrypt(""));
    activity.againstView = Utils.findRequiredView(view, 
         R.id.against, StringDecrypter.decrypt(""));
  }

  // 还原按字节异或混淆的整数
  private static int unmaskInt(int x) {
    final int[] input = new int[4];
    input[3] = x >> 24 & 0xff;
    input[2] = x >> 16 & 0xff;
    input[1] = x >> 8 & 0xff;
    input[0] = x & 0xff;
    for (int i = 0; i < input.length; i++) {
      input[i] ^= 0x24783ca2;
    }
    return (input[0] & 0xff) | ((input[1] & 0xff) << 8) | ((input[2] & 0xff) << 16) | ((input[3] & 0xff) << 24);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for clearing after the field is set to null; a
    // second unbind finds null and throws.
    RatingWorkActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException(StringDecrypter.decrypt(""));
    }
    this.activity = null;

    // Clearing every field drops the activity's references to the old view hierarchy.
    activity.content_layout = null;
    activity.noDataAndErrorDataView = null;
    activity.badBtn = null;
    activity.sosoBtn = null;
    activity.excellentBtn = null;
    activity.perfectBtn = null;
    activity.topBar = null;
    activity.fuhuoView = null;
    activity.dafenView = null;
    activity.agreeBtn = null;
    activity.againstView = null;
  }
}
