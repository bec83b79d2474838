/*
 * Reply listing topic types under "data", each a DataBean with an integer id and a name.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicTypeListResult extends ResultBase {
    /**
     * Null when "data" is absent; an empty JSON array gives an empty list instead.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so Jackson can create each element on its own; unknown keys inside an element are
     * skipped too.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
