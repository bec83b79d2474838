/*
 * Click listener that forwards every click on its view to the adapter's onSubscribedAlbumClick,
 * passing that view along.
 */
package net.evretro.hsj.adapters;

import android.view.View;

public final class ListSimpleAdapterClickListener implements View.OnClickListener {
  public final ListSimpleAdapter adapter;
  public ListSimpleAdapterClickListener(ListSimpleAdapter adapter) {
    this.adapter = adapter;
  }
  @Override
  public final void onClick(View view) {
    adapter.onSubscribedAlbumClick(view);
  }
}
