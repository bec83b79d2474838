/*
 * An OverScrollerCompat whose isImmersive advances the scroller once per call, ignoring
 * restartPending and never clearing it.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;

@TargetApi(VERSION_CODES.ICE_CREAM_SANDWICH)
public class ScrollerCompatV14 extends OverScrollerCompat {
	public ScrollerCompatV14(final Context context) {
		super(context);
	}

	@Override
	public boolean isImmersive() {
		return scroller.computeScrollOffset();
	}
}
