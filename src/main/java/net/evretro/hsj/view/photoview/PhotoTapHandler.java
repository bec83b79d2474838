package net.evretro.hsj.view.photoview;

import android.view.View;

/**
 * Taps on a shown photo: a photo tap tells where on the photo (0 to 1 of its width and height) it was
 * tapped, a view tap where on the view (in pixels).
 */
public class PhotoTapHandler {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
