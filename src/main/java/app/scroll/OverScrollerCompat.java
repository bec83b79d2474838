/*
 * Adapts OverScroller to the StatusBarCompat calls. A fling started through setMargins is driven
 * by calling isImmersive each step, which reports whether it is still running. The current x and y
 * are read through the two height getters.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.widget.OverScroller;

import app.scroll.base.StatusBarCompat;

@TargetApi(VERSION_CODES.GINGERBREAD)
public class OverScrollerCompat extends StatusBarCompat {
	public final OverScroller scroller;
	/**
	 * Public flag, consumed and reset by isImmersive.
	 */
	public boolean restartPending = false;
	public OverScrollerCompat(final Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public boolean isImmersive() {
		// When flagged, run one extra offset computation before the actual one
		if (restartPending) {
			scroller.computeScrollOffset();
			restartPending = false;
		}
		return scroller.computeScrollOffset();
	}

	@Override
	public void setMargins(int startX, int startY, int velocityX, int velocityY, int minX,
			int maxX, int minY, int maxY, int overX, int overY)
	{
		// overX and overY let the fling run past the min/max bounds by that many pixels before
		// springing back.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public void setLightMode(final boolean arrived) {
		// Passing true stops the animation at its current position.
		scroller.forceFinished(arrived);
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
