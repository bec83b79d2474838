/*
 * Reports a chosen PaintAlbumWork, or a request to refresh the album.
 */
package net.evretro.hsj.callback;

import net.evretro.hsj.album.model.PaintAlbumWork;

public interface PaintAlbumListener {
    void onAlbumWorkSelected(PaintAlbumWork view);
    void onRefresh();
}
