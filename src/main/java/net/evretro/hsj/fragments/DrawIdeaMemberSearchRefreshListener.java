/*
 * Sends refresh events from the smart refresh layout to a DrawIdeaMemberSearchFragment. When the
 * layout invokes OooO0oO, the layout is handed to the fragment's onRefresh.
 */
package net.evretro.hsj.fragments;

public final class DrawIdeaMemberSearchRefreshListener implements com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2 {
    public final DrawIdeaMemberSearchFragment fragment;

    public DrawIdeaMemberSearchRefreshListener(DrawIdeaMemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    // Decodes an obfuscated int constant byte by byte.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // Only the low byte of this key reaches the result, because each byte is masked with
            // 0xff before it is shifted back into place.
            bytes[i] ^= 0xb593ebe6;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void OooO0oO(com.scwang.smartrefresh.layout.OooO0OO.OooOo refreshLayout) {
        // The layout is cast to RefreshLayout first, so an object that does not implement that
        // interface throws ClassCastException here.
        fragment.onRefresh((com.scwang.smartrefresh.layout.api.RefreshLayout) refreshLayout);
    }
}
