/*
 * Holds one deserialized list response of works, where data is the list of Picture entries and
 * hasMore is a flag delivered alongside it. Unknown JSON keys are skipped, and everything else it
 * carries is inherited from ResultBase.
 */
package net.evretro.hsj.model.result.work;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AllWorksResult extends ResultBase {
    private boolean hasMore;
    private ArrayList<Picture> data;

    public ArrayList<Picture> getData() {
        return data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setData(ArrayList<Picture> data) {
        this.data = data;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
