/*
 * Callback pair reporting an album work load: the loaded PaintAlbumWork, or failure.
 */
package net.evretro.hsj.listener;

import net.evretro.hsj.album.model.PaintAlbumWork;

public interface AlbumWorkListener {
    void onWorkLoaded(PaintAlbumWork work);

    void onLoadFailed();
}
