/*
 * One page of collection folders: the folders under "data" and a hasMore flag saying whether more
 * pages follow.
 */
package net.evretro.hsj.model.result.collect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectFolderListResult extends ResultBase {
    private ArrayList<CollectFolderModel> data;
    /**
     * False when the key is absent, so a reply without it reads as the last page.
     */
    private boolean hasMore;

    public ArrayList<CollectFolderModel> getData() {
        return data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setData(ArrayList<CollectFolderModel> data) {
        this.data = data;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
