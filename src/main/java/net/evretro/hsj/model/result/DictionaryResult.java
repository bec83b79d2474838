/*
 * Binds a JSON response of status, message, data type and a list of key entries, each with a
 * description and a value of no fixed shape. It does not extend ResultBase and declares its own
 * status and message.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DictionaryResult {
    private List<DataItem> data;
    private String dataType;
    private String msg;
    /**
     * Integer rather than int, so a missing status stays null and must be checked before unboxing.
     */
    private Integer status;

    public List<DataItem> getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataItem {
        private String description;
        private String key;
        /**
         * Typed as Object, so Jackson fills it with whatever the JSON holds: maps, lists, strings,
         * numbers, booleans or null; callers must check and cast.
         */
        private Object values;

        public String getDescription() {
            return description;
        }

        public String getKey() {
            return key;
        }

        public Object getValues() {
            return values;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValues(Object values) {
            this.values = values;
        }
    }
}
