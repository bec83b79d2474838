/*
 * Reply listing rooms under data; its QueryRoomItem adds nothing to
 * QueryRoomHistoryResult.QueryRoomItem, so both replies read room entries of the same shape.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryRoomResult extends ResultBase {
    private ArrayList<QueryRoomItem> data;

    public ArrayList<QueryRoomItem> getData() {
        return data;
    }

    public void setData(ArrayList<QueryRoomItem> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QueryRoomItem extends QueryRoomHistoryResult.QueryRoomItem {
    }
}
