/*
 * Item decoration that lets the base class fill in default offsets, then puts the configured
 * spacing below each RecyclerView child.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.evretro.draw.utils.ResourceHelper;

public class SelectBrushItemSpaceDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    public SelectBrushItemSpaceDecoration(int spacing) {
        this.spacing = ResourceHelper.getDimensionPixelSize(unmask(1612193732));
        this.spacing = spacing;
    }

    // Reverses the per-byte XOR applied to the stored constant.
    private static int unmask(int value) {
        // Splits the int into four bytes, lowest at index 0.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // Only the low eight bits of each result matter, because every byte is masked again
            // during reassembly.
            bytes[index] ^= 0x7ff2fd1f;
        }
        // Rebuilds the int in the order the bytes were split, so applying the method twice returns
        // the input.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The base implementation zeroes the rect, so afterwards only bottom carries spacing.
        super.getItemOffsets(rect, view, recyclerView, state);
        rect.bottom = this.spacing;
    }
}
