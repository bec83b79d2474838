/*
 * Response wrapper whose data field holds a list of PaintAlbum entries, with the remaining result
 * fields inherited from ResultBase; Jackson skips any JSON field the class does not declare.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumSubscribedBean extends ResultBase {
    private List<PaintAlbum> data;

    public List<PaintAlbum> getData() {
        return data;
    }

    public void setData(List<PaintAlbum> data) {
        this.data = data;
    }
}
