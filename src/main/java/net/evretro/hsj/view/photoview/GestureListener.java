/*
 * Turns taps on a photo view into actions on a shared PhotoViewAttacher, which supplies the image
 * view, display rectangle, scale limits and tap listeners. A confirmed single tap goes first to
 * the photo tap listener if it lands inside the displayed image, otherwise to the view tap
 * listener. A double tap steps the zoom around the tap point.
 */
package net.evretro.hsj.view.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GestureListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher attacher;


    public GestureListener(PhotoViewAttacher attacher) {
        setAttacher(attacher);
    }

    /**
     * Splits the value into four bytes, XORs each with the constant and rebuilds the int; only
     * eight bits of each byte are kept, so calling it twice returns the input.
     */
    private static int mixInt(int beforeMix) {
        int[] e = new int[4];
        e[3] = (beforeMix >> 24) & 0xFF;
        e[2] = (beforeMix >> 16) & 0xFF;
        e[1] = (beforeMix >>  8) & 0xFF;
        e[0] = beforeMix & 0xFF;

        for (int i = 0; i < e.length; i++) {
            e[i] ^= 0xd6a888b1;
        }

        return (e[0] & 0xFF) | ((e[1] & 0xFF) << 8) | ((e[2] & 0xFF) << 16) | ((e[3] & 0xFF) << 24);
    }

    public void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null) return false;

        ImageView imageView = attacher.getImageView();

        if (null != attacher.getOnPhotoTapListener()) {
            final RectF displayRect = attacher.getDisplayRect();

            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();
                if (displayRect.contains(x, y)) {
                    // Maps the tap to a fraction of the displayed image: with left 100 and width
                    // 400, x 300 gives 0.5.
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();

                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    return true;
                }
            }
        }

        // 未交给图片点击回调处理时，调用视图点击回调
        if (null != attacher.getOnViewTapListener()) {
            attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (attacher == null) return false;

        try {
            float scale = attacher.getScale();
            float x = e.getX(), y = e.getY();
            // Cycles zoom: below medium goes to medium, from medium up to just under maximum goes
            // to maximum, and at or above maximum returns to minimum.
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {

        }
        return true;
    }
}
