/*
 * A RelativeLayout that inflates its tab layout in every constructor and offers one call to show a
 * bitmap in the ImageView from that layout.
 */
package net.evretro.hsj.im.view.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.evretro.hsj.R;

public class FaceGroupIcon extends RelativeLayout {
    private ImageView faceTabIcon;

    public FaceGroupIcon(Context context) {
        super(context);
        init();
    }

    public FaceGroupIcon(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public FaceGroupIcon(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    /**
     * Splits the key into four bytes, XORs each with the constant and masks to 8 bits, so only the
     * constant's low byte (0x99) matters; the bytes are put back in the same order.
     */
    private static int decodeLayoutId(int key) {
        int b0 = key & 0xFF;
        int b1 = (key >> 8) & 0xFF;
        int b2 = (key >> 16) & 0xFF;
        int b3 = (key >> 24) & 0xFF;
        b0 ^= 0xdc3b2999;
        b1 ^= 0xdc3b2999;
        b2 ^= 0xdc3b2999;
        b3 ^= 0xdc3b2999;
        return b0 & 0xFF | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 24);
    }

    private void init() {
        // Inflation must come before findViewById; otherwise faceTabIcon would be null and
        // setFaceTabIcon would throw.
        LayoutInflater.from(getContext()).inflate(decodeLayoutId(-426403671), this);
        this.faceTabIcon = (ImageView) findViewById(R.id.face_group_tab_icon);
    }

    public void setFaceTabIcon(Bitmap bitmap) {
        this.faceTabIcon.setImageBitmap(bitmap);
    }
}
