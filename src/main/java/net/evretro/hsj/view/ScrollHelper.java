/*
 * Reports whether the view returned by a ViewProvider is scrolled to its top, and flings that
 * view. isAtTop and fling2 both fetch the view again on each call through getTargetView. They then
 * branch on its runtime type. isAtTop hands each type to a static check, and each check treats a
 * null argument as not at top.
 */
package net.evretro.hsj.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.StringDecrypter;

/**
 * 判断AdapterView、RecyclerView、ScrollView是否滑动到顶了
 */
public class ScrollHelper {
  public interface ViewProvider {
    View getView();
  }
  /**
   * While this is null, getTargetView yields null and isAtTop reports true.
   */
  private ViewProvider viewProvider;
  private View getTargetView() {
    if (viewProvider == null) return null;
    return viewProvider.getView();
  }

  /**
   * Counts as at top when no child is laid out, or when position 0 is first visible and its first
   * child's top edge is at 0. A list scrolled 1 px into item 0 reports false.
   */
  private static boolean isAdapterViewAtTop(AdapterView adapterView) {
    int firstVisiblePosition;
    if (adapterView != null) {
      firstVisiblePosition = adapterView.getFirstVisiblePosition();
      View childAt = adapterView.getChildAt(0);
      if (childAt == null || (firstVisiblePosition == 0 && childAt.getTop() == 0)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only LinearLayoutManager and its subclasses are handled, and any other layout manager reports
   * false. The decorated top is checked, so item decorations above the first child count as scroll
   * offset.
   */
  private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
    int firstVisiblePosition;
    if (recyclerView == null) return false;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (!(layoutManager instanceof LinearLayoutManager)) return false;
    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
    View childAt = recyclerView.getChildAt(0);
    if (childAt == null || (firstVisiblePosition == 0 && layoutManager.getDecoratedTop(childAt) == 0)) {
      return true;
    }
    return false;
  }

  private static boolean isScrollViewAtTop(ScrollView scrollView) {
    if (scrollView == null) return false;
    return scrollView.getScrollY() <= 0;
  }

  private static boolean isWebViewAtTop(WebView webView) {
    if (webView == null) return false;
    return webView.getScrollY() <= 0;
  }

  /**
   * A missing view counts as at top. A view of an unhandled type raises IllegalStateException.
   */
  public boolean isAtTop() {
    View view = getTargetView();
    if (view == null) return true;
    if (view instanceof AdapterView) {
      return isAdapterViewAtTop((AdapterView) view);
    }else if (view instanceof ScrollView) {
      return isScrollViewAtTop((ScrollView) view);
    } else if (view instanceof RecyclerView) {
      return isRecyclerViewAtTop((RecyclerView) view);
    } else if(view instanceof WebView) {
      return isWebViewAtTop((WebView) view);
    }else {
      throw new IllegalStateException(StringDecrypter.decrypt(""));
    }
  }


  /**
   * On API 21 and up a list gets a real fling. Older lists fall back to smoothScrollBy, with
   * scrollVelocity used as a pixel distance over duration ms. Null and unhandled types do nothing.
   */
  @SuppressLint("NewApi")
  public void fling2(int velocity, int scrollVelocity, int duration) {
    final View view = getTargetView();
    if (view instanceof AbsListView) {
      final AbsListView absListView = (AbsListView) view;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        absListView.fling(velocity);
      } else {
        absListView.smoothScrollBy(scrollVelocity, duration);
       }
      } else if (view instanceof ScrollView) {
        ((ScrollView) view).fling(velocity);
      } else if (view instanceof RecyclerView) {
        ((RecyclerView) view).fling(0, velocity);
      } else if (view instanceof WebView) {
        ((WebView) view).flingScroll(0, velocity);
      }
    }
}
