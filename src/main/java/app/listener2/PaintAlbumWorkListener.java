/*
 * Listener notified when a PaintAlbumWork is selected or a refresh is requested.
 */
package app.listener2;

import net.evretro.hsj.album.model.PaintAlbumWork;

public interface PaintAlbumWorkListener {
    void onWorkSelected(PaintAlbumWork work);
    void onRefresh();
}
