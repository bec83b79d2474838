/*
 * Response wrapper for a list of id and name pairs plus a dataType string, on top of the
 * ResultBase fields.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdeaTypeBean extends ResultBase {

    private List<DataBean> data;
    private String dataType;

    public List<DataBean> getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * This class carries no ignoreUnknown annotation of its own. Under Jackson's default settings,
     * a JSON property other than id or name makes deserialization fail.
     */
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
