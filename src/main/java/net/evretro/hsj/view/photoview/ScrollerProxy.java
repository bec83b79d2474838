/*
 * Gives callers one abstract scroller type whose concrete class is chosen by the running Android
 * API level, so flings and position queries look the same on every version. The abstract methods
 * use the method names of the platform Scroller and OverScroller classes.
 */
package net.evretro.hsj.view.photoview;

import android.content.Context;
import android.os.Build;

import net.evretro.hsj.view.imageview.scroll.IcsOverScroller;
import net.evretro.hsj.view.imageview.scroll.OverScrollerWrapper;
import net.evretro.hsj.view.imageview.scroll.ScrollerWrapper;

public abstract class ScrollerProxy {

    public static ScrollerProxy create(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 9 a ScrollerWrapper is used, from 9 to 13 an OverScrollerWrapper, and from 14
        // on an IcsOverScroller.
        if (sdkVersion < 9) {
            return new ScrollerWrapper(context);
        } else if (sdkVersion < 14) {
            return new OverScrollerWrapper(context);
        } else {
            return new IcsOverScroller(context);
        }
    }

    private static int mixInt(int beforeMix) {
        int[] e = new int[4];
        e[3] = (beforeMix >> 24) & 0xFF;
        e[2] = (beforeMix >> 16) & 0xFF;
        e[1] = (beforeMix >>  8) & 0xFF;
        e[0] = beforeMix & 0xFF;

        for (int i = 0; i < e.length; i++) {
            e[i] ^= 0x34854f7e;
        }

        return (e[0] & 0xFF) | ((e[1] & 0xFF) << 8) | ((e[2] & 0xFF) << 16) | ((e[3] & 0xFF) << 24);
    }


    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX,
                               int velocityY, int minX, int maxX, int minY,
                               int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();

}
