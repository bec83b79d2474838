/*
 * Holds a list of per-album entries, each with an album id and the last position reached, mapped
 * to and from JSON by Jackson.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * The albums read and where reading stopped, kept in the preferences as JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumReadHistory {
    private ArrayList<AlbumReadHistoryItem> data;

    public ArrayList<AlbumReadHistoryItem> getData() {
        return data;
    }

    public void setData(ArrayList<AlbumReadHistoryItem> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AlbumReadHistoryItem {
        private int albumId;
        /**
         * Defaults to 0 when the stored JSON lacks lastPos, the same as a fresh start.
         */
        private int lastPos;

        public int getAlbumId() {
            return albumId;
        }

        public int getLastPos() {
            return lastPos;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public void setLastPos(int lastPos) {
            this.lastPos = lastPos;
        }
    }
}
