/*
 * Reports whether a scrollable view supplied through ViewProvider is scrolled to its top, and can
 * fling that view with a given velocity. The view is fetched from the provider on each call.
 * isAtTop dispatches by view type to static checks that can also be used on their own. fling2
 * dispatches the same way, but does nothing for a null view or an unknown type.
 */
package net.evretro.hsj.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.TextCodec;

public class ScrollEdgeChecker {
	
	/**
	 * This must be set before use; without a provider, getView returns null.
	 */
	public ViewProvider provider;
	
	
	public final View getView() {
		if (provider == null) {
			return null;
		}
		return provider.getView();
	}

	public boolean isAtTop() {
		View view = getView();
		if (view == null) {
			// Having no view counts as being at the top.
			return true;
		}
		if (view instanceof AdapterView) {
			return isAdapterViewAtTop((AdapterView) view);
		}
		if (view instanceof ScrollView) {
			return isScrollViewAtTop((ScrollView) view);
		}
		if (view instanceof RecyclerView) {
			return isRecyclerViewAtTop((RecyclerView) view);
		}
		if (view instanceof WebView) {
			return isWebViewAtTop((WebView) view);
		}
		// Any other view type throws IllegalStateException, with a message that comes from
		// TextCodec.
		throw new IllegalStateException(TextCodec.decryptText(""));
	}

	@SuppressLint("NewApi")
	public void fling2(int velocityY,int distance,int duration) {
		View view = getView();
		if (view instanceof AbsListView) {
			final AbsListView absListView = (AbsListView) view;
			// AbsListView.fling exists only from Lollipop on, so older devices scroll by distance
			// over duration instead and ignore velocityY.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				absListView.fling(velocityY);
			} else {
				absListView.smoothScrollBy(distance, duration);
			}

		} else if (view instanceof ScrollView) {
			((ScrollView) view).fling(velocityY);
		} else if (view instanceof RecyclerView) {
			((RecyclerView) view).fling(0, velocityY);
		} else if (view instanceof WebView) {
			((WebView) view).flingScroll(0, velocityY);
		}
	}
	

	public interface ViewProvider {
		View getView();
	}
    
    public static boolean isAdapterViewAtTop(AdapterView view) {
		if (view != null) {
			int firstVisibleItemPosition = view.getFirstVisiblePosition();
			// An empty list has no child 0 and counts as at the top. Otherwise the first visible
			// position must be 0 and that child's top must be exactly 0.
			View firstVisibleItemView = view.getChildAt(0);
			if (firstVisibleItemView == null
					|| (firstVisibleItemPosition == 0 && firstVisibleItemView.getTop() == 0)) {
				return true;
			}
		}
		return false;
	}
    
    
    public static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
		if (recyclerView != null) {
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			// Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are checked;
			// any other layout manager reports not at top.
			if (layoutManager instanceof LinearLayoutManager) {
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
				int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
				View firstVisibleItemView = recyclerView.getChildAt(0);
				if (firstVisibleItemView == null
						|| (firstVisibleItemPosition == 0 && layoutManager.getDecoratedTop(firstVisibleItemView) == 0)) {
					return true;
				}
			}
		}
		return false;
	}
    
    
    public static boolean isScrollViewAtTop(ScrollView scrollView) {
		// A null view reports false here, unlike isAtTop, which reports true when there is no
		// view.
		return scrollView != null && scrollView.getScrollY() <= 0;
	}
    
    
    public static boolean isWebViewAtTop(WebView webView) {
		return webView != null && webView.getScrollY() <= 0;
	}
	
	
}
