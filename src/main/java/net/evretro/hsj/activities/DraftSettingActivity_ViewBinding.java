/*
 * Binds the draft row of a DraftSettingActivity from the source view, and clears it in unbind,
 * which may only be called once.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

/**
 * 草稿设置管理
 */
public class DraftSettingActivity_ViewBinding implements Unbinder {
  private DraftSettingActivity target;

  @UiThread
  public DraftSettingActivity_ViewBinding(DraftSettingActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, so a missing row fails at bind time.
    target.layout_view_draft = Utils.findRequiredView(source, R.id.layout_view_draft, StringDecrypter.decrypt(""));
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftSettingActivity target = this.target;
    // target becomes null after the first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    target.layout_view_draft = null;
  }
}
