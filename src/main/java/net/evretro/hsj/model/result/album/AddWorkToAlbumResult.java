/*
 * Response envelope for adding works to an album: the inherited ResultBase fields plus a data list
 * of PaintAlbumWork entries, with unknown JSON keys ignored during parsing.
 */
package net.evretro.hsj.model.result.album;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddWorkToAlbumResult extends ResultBase {
    private ArrayList<PaintAlbumWork> data;

    public ArrayList<PaintAlbumWork> getData() {
        return data;
    }

    public void setData(ArrayList<PaintAlbumWork> data) {
        this.data = data;
    }
}
