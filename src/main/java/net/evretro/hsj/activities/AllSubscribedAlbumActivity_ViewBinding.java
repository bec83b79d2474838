/*
 * Binds and unbinds the three views that AllSubscribedAlbumActivity declares with @BindView. The
 * constructor looks each one up in source by id and assigns it to the activity's field; the lookup
 * fails if a view is missing or has another type. unbind clears those fields and may run only once
 * per binding.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class AllSubscribedAlbumActivity_ViewBinding implements Unbinder {
  private AllSubscribedAlbumActivity target;

  @UiThread
  public AllSubscribedAlbumActivity_ViewBinding(AllSubscribedAlbumActivity target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source,
        unscrambleInt(-341992038), StringDecrypter.decrypt(""), SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source,
        unscrambleInt(-341994665), StringDecrypter.decrypt(""), EmptyRecyclerView.class);
    target.view_no_data = Utils.findRequiredViewAsType(source,
        unscrambleInt(-341991573), StringDecrypter.decrypt(""), NoDataAndErrorDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllSubscribedAlbumActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.view_no_data = null;
  }
  /**
   * Returns n with each of its four bytes XORed with the constant's low byte, reassembled in the
   * same order.
   */
  private static int unscrambleInt(int n){int[] binary=new int[4];binary[3]=n>>24&0xff;binary[2]=n>>16&0xff;binary[1]=n>>8&0xff;binary[0]=n&0xff;for(int i=0;i<binary.length;i++){binary[i]^=0xe7a62994;}return binary[0]&0xff|(binary[1]&0xff)<<8|(binary[2]&0xff)<<16|(binary[3]&0xff)<<24;}
}
