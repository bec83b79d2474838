/*
 * Copies a thumbnail pixel array, produced by ThumbnailRenderTask and posted to the adapter's
 * handler, into the layer row's image view. It reuses the bitmap already shown when its size
 * matches, and otherwise allocates a new ARGB_8888 bitmap.
 */
package net.evretro.hsj.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import net.evretro.hsj.R;

class ThumbnailApplyTask implements Runnable {
    final ThumbnailRenderTask renderTask;
    final int[] pixels;

    ThumbnailApplyTask(ThumbnailRenderTask renderTask, int[] pixels) {
        this.renderTask = renderTask;
        this.pixels = pixels;
    }

    @Override
    public void run() {
        // The view's tag is checked again because the row may have been rebound to another layer
        // while rendering ran, and stale pixels must not land on it.
        if (renderTask.layer.getId().equals(renderTask.holder.itemView.getTag(R.id.tag_adapter_layer_updated_id)) &&
                renderTask.adapter.thumbnailsEnabled && renderTask.thumbWidth > 0 &&
                renderTask.thumbHeight > 0) {
            Bitmap b;
            // Reuse the shown bitmap when its size already fits
            Drawable d = renderTask.holder.layerImage.getDrawable();
            if (d instanceof BitmapDrawable && (d.getIntrinsicWidth() == renderTask.thumbWidth &&
                    d.getIntrinsicHeight() == renderTask.thumbHeight)) {
                b = ((BitmapDrawable) d).getBitmap();
            } else {
                b = Bitmap.createBitmap(renderTask.thumbWidth, renderTask.thumbHeight, Bitmap.Config.ARGB_8888);
            }
            // The stride is thumbWidth, so pixels must hold thumbWidth*thumbHeight entries, e.g.
            // 3072 for 64x48.
            b.setPixels(pixels, 0, renderTask.thumbWidth, 0, 0, renderTask.thumbWidth, renderTask.thumbHeight);
            renderTask.holder.layerImage.setImageBitmap(b);
        }

    }
}
