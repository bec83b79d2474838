/*
 * Response envelope for a list of CloudFileModel entries in data, plus a hasMore flag from the
 * server next to the inherited ResultBase fields.
 */
package net.evretro.hsj.model.result.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudSearchResult extends ResultBase {
    private ArrayList<CloudFileModel> data;

    public ArrayList<CloudFileModel> getData() {
        return data;
    }

    public void setData(ArrayList<CloudFileModel> data) {
        this.data = data;
    }

    /**
     * Jackson binds this through isHasMore and setHasMore under the key hasMore; a reply without
     * that key leaves it false.
     */
    private boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
