/*
 * Adapts the plain Scroller to the same StatusBarCompat calls as OverScrollerCompat, so flings
 * stop at their bounds with no overscroll.
 */
package app.scroll;

import android.content.Context;
import android.widget.Scroller;

import app.scroll.base.StatusBarCompat;

public class ScrollerCompat extends StatusBarCompat {
	public final Scroller scroller;
	public ScrollerCompat(final Context context) {
		scroller = new Scroller(context);
	}
	@Override
	public boolean isImmersive() {
		// Returns true while the fling is still animating, updating the current x and y that the
		// getters return.
		return scroller.computeScrollOffset();
	}
	@Override
	public void setMargins(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// Scroller has no overscroll range, so overX and overY are not used
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}
	@Override
	public void setLightMode(final boolean finished) {
		scroller.forceFinished(finished);
	}
	@Override
	public int getStatusBarHeight() {
		return scroller.getCurrX();
	}
	@Override
	public int getNavBarHeight() {
		return scroller.getCurrY();
	}
	@Override
	public boolean hasNavBar() {
		return scroller.isFinished();
	}
}
