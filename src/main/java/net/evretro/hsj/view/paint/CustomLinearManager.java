/*
 * Extends LinearLayoutManager so that an IndexOutOfBoundsException thrown while laying out
 * children or scrolling vertically is printed and swallowed instead of propagating. Both
 * constructors pass their arguments unchanged to the superclass, and horizontal scrolling is left
 * unwrapped.
 */
package net.evretro.hsj.view.paint;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearManager extends LinearLayoutManager {
    public CustomLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Same byte-wise XOR as the other helpers of this shape: each byte is XORed only with the
     * key's low byte, then the bytes are reassembled in their original order.
     */
    private static int xorDecodeLayout(int encoded) {
        byte[] b = new byte[4];
        b[3] = (byte) ((encoded >> 24)&0xFF);
        b[2] = (byte) ((encoded >> 16)&0xFF);
        b[1] = (byte) ((encoded >> 8)&0xFF);
        b[0] = (byte) (encoded & 0xFF);
        int key = 0xD2DF4C47;
        for (int i = 0; i < b.length; i++) { b[i] = (byte) (b[i] ^ key); }
        return ((b[3]&0xFF) << 24) | ((b[2]&0xFF) << 16) | ((b[1]&0xFF) << 8) | (b[0]&0xFF);
    }

    @Override
    public void onLayoutChildren(
            RecyclerView.Recycler recycler,
            RecyclerView.State state
    ) {
        try {
            // On an out-of-bounds error the stack trace is printed and layout ends without
            // rethrowing, so RecyclerView never sees the exception.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // Returning 0 tells RecyclerView that no distance was scrolled for this call.
            return 0;
        }
    }
}
