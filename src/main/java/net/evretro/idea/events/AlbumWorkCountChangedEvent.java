package net.evretro.idea.events;

/**
 * An album's work count after works were removed, as PaintAlbumWorkManagerActivity posts it; the album screens
 * take it as its IntPair (first: album id, second: work count).
 */
public class AlbumWorkCountChangedEvent extends IntPair {
    public AlbumWorkCountChangedEvent(int albumId, int workCount) {
        super(albumId, workCount);
    }
}
