/*
 * Reply holding two flags in a nested DataItem, which Jackson fills through its fields since
 * DataItem has getters but no setters.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoGetGiftResult extends ResultBase {
    private DataItem data;

    public DataItem getData() {
        return data;
    }

    public void setData(DataItem data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataItem {
        private boolean getNow;
        /**
         * The getter isIsOverLimit yields the property name isOverLimit, matching this field and
         * its JSON key.
         */
        private boolean isOverLimit;

        public boolean isGetNow() {
            return getNow;
        }

        public boolean isIsOverLimit() {
            return isOverLimit;
        }
    }
}
