/*
 * Keeps a list of albums with a long timestamp supplied by the caller.
 */
package app.data.model;

import java.util.ArrayList;

import net.evretro.hsj.album.model.PaintAlbum;

public class AlbumList {
    public ArrayList<PaintAlbum> albums=new ArrayList<>();
    public long timestamp;

    /**
     * Copies the given albums into this object's own list, so later changes to the caller's list
     * do not show here; null or empty input leaves the list empty but never null.
     */
    public AlbumList(ArrayList<PaintAlbum> albums,long timestamp) {
        if(albums!=null&&albums.size()>0){
            this.albums.addAll(albums);
        }
        this.timestamp=timestamp;
    }
}
