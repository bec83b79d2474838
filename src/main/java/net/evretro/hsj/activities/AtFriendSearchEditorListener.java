/*
 * Adapts an AtFriendSearchActivity to TextView.OnEditorActionListener, so editor actions from a
 * text field are handled by the activity's own onEditorAction method. The listener keeps no state
 * beyond the activity reference.
 */
package net.evretro.hsj.activities;

import android.view.KeyEvent;
import android.widget.TextView;

public final class AtFriendSearchEditorListener
    implements TextView.OnEditorActionListener {

    /**
     * The activity that receives every forwarded editor action; it is set once in the constructor.
     */
    public final AtFriendSearchActivity activity;

    public AtFriendSearchEditorListener(AtFriendSearchActivity activity) {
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
            bytes[index] ^= 0xa92f9388;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The activity's boolean is returned unchanged, so true marks the action as consumed and
        // false lets the TextView run its default handling.
        return this.activity.onEditorAction(v, actionId, event);
    }

}
