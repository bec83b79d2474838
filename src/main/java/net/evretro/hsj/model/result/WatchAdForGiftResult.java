/*
 * Reply for an ad-for-gift request: "data" carries two counts, canIncrHotMaxCount and
 * currentCount, read into DataItem.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WatchAdForGiftResult extends ResultBase {
    private DataItem data;

    public DataItem getData() {
        return data;
    }

    public void setData(DataItem data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataItem {
        /**
         * Both counts default to 0 when their keys are absent, so an absent key reads the same as
         * a sent zero.
         */
        private int canIncrHotMaxCount;
        private int currentCount;

        public int getCanIncrHotMaxCount() {
            return canIncrHotMaxCount;
        }

        public int getCurrentCount() {
            return currentCount;
        }
    }
}
