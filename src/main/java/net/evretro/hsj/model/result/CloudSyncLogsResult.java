/*
 * Same shape as CloudDraftResult: ResultBase fields plus a CloudItem list under data, null when
 * absent.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudSyncLogsResult extends ResultBase {
    private ArrayList<CloudItem> data;

    public ArrayList<CloudItem> getData() {
        return data;
    }

    public void setData(ArrayList<CloudItem> data) {
        this.data = data;
    }
}
