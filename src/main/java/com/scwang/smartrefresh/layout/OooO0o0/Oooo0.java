/*
 * Maps animation progress onto an exponential ease-out curve: t is scaled by 8, a near-linear
 * branch runs below 1 and a saturating exponential above it, and the result is scaled so t=1 gives
 * 1.
 */
package com.scwang.smartrefresh.layout.OooO0o0;

import android.view.animation.Interpolator;

/**
 * <p>指数曲线插值器</p>
 */
public class Oooo0 implements Interpolator {
    private static final float OooO00o = 1f / OooO00o(1f);
    private static final float OooO0O0 = 1f - OooO00o * OooO00o(1f);//offset，以使得t=1时，y=1

    private static float OooO00o(float t) {
        float x = t * 8f;//放大8倍，
        return x < 1f ? x - (1f - (float) Math.exp(-x)) : (1f - (float) Math.exp(1f - x)) * 0.632120558828558f + 0.367879441171442f;
    }

    @Override
    public float getInterpolation(float t) {
        float val = OooO00o * OooO00o(t);
        // The offset is added only for positive values, so t=0 (where the curve gives 0) still
        // returns exactly 0.
        if (val > 0) val += OooO0O0;
        return val;
    }
}
