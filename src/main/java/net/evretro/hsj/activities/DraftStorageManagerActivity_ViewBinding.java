/*
 * Binds DraftStorageManagerActivity to its layout. The constructor finds the required RecyclerView
 * by id under the given root view and stores it in the activity's field, and unbind clears both
 * that field and this object's reference to the activity.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class DraftStorageManagerActivity_ViewBinding implements Unbinder {
  private DraftStorageManagerActivity activity;

  @UiThread
  public DraftStorageManagerActivity_ViewBinding(DraftStorageManagerActivity activity,
                                                 View view) {
    this.activity = activity;

    activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, StringDecrypter.decrypt(""), RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftStorageManagerActivity activity = this.activity;
    // Because the first unbind cleared this.activity, a second call throws instead of silently
    // doing nothing.
    if (activity == null) {
      throw new IllegalStateException(StringDecrypter.decrypt(""));
    }
    this.activity = null;

    activity.mRecyclerView = null;
  }
}
