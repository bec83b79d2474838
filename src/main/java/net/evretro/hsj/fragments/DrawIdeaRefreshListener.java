/*
 * Adapts the refresh callback OooO0oO of interface OooO0OO_2 to
 * DrawIdeaFragment.onRefreshRequested, relaying the layout that triggered it.
 */
package net.evretro.hsj.fragments;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;

public final class DrawIdeaRefreshListener implements OooO0OO_2 {
    public final DrawIdeaFragment fragment;

    public DrawIdeaRefreshListener(DrawIdeaFragment fragment) {
        this.fragment = fragment;
    }

    private static int unscrambleId(int scrambled) {
        int[] bytes = new int[4];
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] = (scrambled >> (index * 8)) & 0xff;
            bytes[index] ^= 0xd0d8e6c9;
        }
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void OooO0oO(OooOo layout) {
        // The incoming OooOo is cast to RefreshLayout, so the layout that calls back must
        // implement that interface or the cast throws.
        this.fragment.onRefreshRequested((com.scwang.smartrefresh.layout.api.RefreshLayout) layout);
    }
}
