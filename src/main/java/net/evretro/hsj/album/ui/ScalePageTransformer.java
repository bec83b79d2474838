/*
 * Shrinks ViewPager pages vertically with their distance from the centre: a centred page keeps
 * full height, and any page beyond one position away is fixed at 98% width and 88% height.
 */
package net.evretro.hsj.album.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    // XORs every byte of the value with the low byte of the key
    private static int decodeScaleKey(int encoded) {
        final int KEY = 0x6e148108;
        int b0 = encoded & 0xFF;
        int b1 = (encoded >> 8) & 0xFF;
        int b2 = (encoded >> 16) & 0xFF;
        int b3 = (encoded >> 24) & 0xFF;
        b0 ^= (KEY & 0xFF);
        b1 ^= (KEY & 0xFF);
        b2 ^= (KEY & 0xFF);
        b3 ^= (KEY & 0xFF);
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }
    @Override
    public void transformPage(@NonNull View page, float position) {
        if(position<-1 || position > 1){
            page.setScaleX(0.98f);
            page.setScaleY(0.88f);
        }else if(position<=1){
            // Linear in distance, so position 0.5 gives 1 - 0.5 * 0.12 = 0.94, and ±1 gives 0.88,
            // which meets the off-screen value.
            float scaleY = 1- Math.abs(position) * 0.12f;
            page.setScaleY(scaleY);
        }
    }
}
