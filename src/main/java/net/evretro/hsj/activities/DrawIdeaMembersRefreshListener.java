/*
 * Implements the smartrefresh interface OooO0OO_2 so that its callback OooO0oO reaches
 * DrawIdeaMembersActivity.onRefresh. The callback's argument arrives typed as OooOo and is cast to
 * RefreshLayout before forwarding.
 */
package net.evretro.hsj.activities;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;

public final class DrawIdeaMembersRefreshListener
    implements OooO0OO_2 {

    public final DrawIdeaMembersActivity activity;

    public DrawIdeaMembersRefreshListener(DrawIdeaMembersActivity activity) {
        this.activity = activity;
    }

    // Unused helper: XORs each byte of the value with the low byte of a fixed mask
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xf624961b;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void OooO0oO(OooOo refreshLayout) {
        // The cast throws ClassCastException if the passed object is not a RefreshLayout, because
        // the activity method takes only that type.
        this.activity.onRefresh((com.scwang.smartrefresh.layout.api.RefreshLayout) refreshLayout);
    }

}
