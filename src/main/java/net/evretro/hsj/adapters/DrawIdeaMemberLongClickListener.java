/*
 * Binds a long press on a member row to DrawIdeaMembersAdapter.onMemberLongClick, carrying the
 * BaseUser and DrawIdeaMemberData chosen when the listener was created, so each row needs its own
 * instance. The adapter's boolean result goes straight back to the Android view system.
 */
package net.evretro.hsj.adapters;

import android.view.View;

import net.evretro.hsj.model.result.idea.DrawIdeaMemberData;
import net.evretro.hsj.model.result.user.BaseUser;

public final class DrawIdeaMemberLongClickListener implements View.OnLongClickListener {
    public final DrawIdeaMembersAdapter adapter;
    public final BaseUser user;
    public final DrawIdeaMemberData data;

    public DrawIdeaMemberLongClickListener(DrawIdeaMembersAdapter adapter,
                                                                      BaseUser user,
                                                                      DrawIdeaMemberData data) {
        this.adapter = adapter;
        this.user = user;
        this.data = data;
    }

    @Override
    public final boolean onLongClick(View view) {
        return adapter.onMemberLongClick(user, data, view);
    }

    // Restores an int constant by XOR-ing each of its bytes with a fixed key.
    private static int unmaskMemberInt(int maskedValue) {
        int a = (maskedValue >> 24) & 0xFF;
        int b = (maskedValue >> 16) & 0xFF;
        int c = (maskedValue >> 8) & 0xFF;
        int d = maskedValue & 0xFF;
        // The array reverses the extracted bytes and the return line reverses them again, so for
        // 0x11223344 the byte 0x11 stays on top, changed only by the XOR.
        int[] bytes = {d, c, b, a};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xB9640EC8;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }
}
