/*
 * Spaces RecyclerView items using one pixel size read from application resources when the
 * decoration is built. Each item gets that size on its left and right sides and twice that size
 * above it, so vertically adjacent items sit further apart.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.DrawApplication;

public class TwoLineItemSpaceDecoration extends RecyclerView.ItemDecoration {


    /**
     * Rebuilds a resource id from the stored int by splitting it into four bytes, XORing each with
     * the fixed constant, masking each back to 8 bits and reassembling them in the original byte
     * order.
     */
    private static int xorDecodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = 255 & value >> 24;
        bytes[2] = 255 & value >> 16;
        bytes[1] = 255 & value >> 8;
        bytes[0] = 255 & value;
        int index = 0;
        while (true) {
            if (index >= bytes.length) {
                break;
            } else {
                bytes[index] = bytes[index] ^ 0x493A8D2A;
                ++index;
            }
        }

        return (bytes[3] & 255) << 24 | (255 & bytes[0]) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16;
    }

    int itemSpacing;

    public TwoLineItemSpaceDecoration() {
        super();
        this.itemSpacing = DrawApplication.getInstance().getResources().getDimensionPixelSize(xorDecodeInt(1429022839));
    }



    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The offsets set below overwrite whatever the superclass wrote; the bottom offset is left
        // as the superclass set it.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = this.itemSpacing;
        outRect.right = this.itemSpacing;
        outRect.top = this.itemSpacing * 2;
    }
}
