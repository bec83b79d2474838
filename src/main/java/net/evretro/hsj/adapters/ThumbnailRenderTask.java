/*
 * Reads a layer's pixels at thumbnail size, then posts a ThumbnailApplyTask to the adapter's
 * handler so the bitmap is updated there.
 */
package net.evretro.hsj.adapters;

import net.evretro.hsj.R;
import layer.PaintLayer;

class ThumbnailRenderTask implements Runnable {
    final LayerIemAdapter adapter;
    final PaintLayer layer;
    final LayerIemAdapter.ViewHolder holder;
    final int thumbWidth;
    final int thumbHeight;

    ThumbnailRenderTask(LayerIemAdapter adapter, PaintLayer layer, LayerIemAdapter.ViewHolder holder, int thumbWidth, int thumbHeight) {
        this.adapter = adapter;
        this.layer = layer;
        this.holder = holder;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    @Override
    public void run() {
        // Skips work when the layer has no native layer, the row is now tagged with another
        // layer's id, or thumbnails are off.
        if (layer.hasNativeLayer() && layer.getId().equals(holder.itemView.getTag(R.id.tag_adapter_layer_updated_id))
                && adapter.thumbnailsEnabled) {

            int[] pixels = layer.readPixelsToArray(thumbWidth, thumbHeight, 1);
            // A null read posts nothing, so the view keeps its previous image.
            if (pixels == null) {
                return;
            }
            adapter.handler.post(new ThumbnailApplyTask(this, pixels));

        }
    }
}
