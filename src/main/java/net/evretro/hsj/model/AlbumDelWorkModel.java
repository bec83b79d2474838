/*
 * A Jackson body with an album id and a list of integer refId values. The list name is singular
 * even though it holds many ids.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumDelWorkModel {
    private int albumId;
    private ArrayList<Integer> refId;

    public int getAlbumId() {
        return albumId;
    }

    public ArrayList<Integer> getRefId() {
        return refId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setRefId(ArrayList<Integer> refId) {
        this.refId = refId;
    }
}
