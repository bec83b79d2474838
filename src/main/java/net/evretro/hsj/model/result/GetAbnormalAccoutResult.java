/*
 * Wraps a server reply whose data part carries two account counts, permanentBannedCount and
 * unregisterCount, on top of what ResultBase provides.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAbnormalAccoutResult extends ResultBase {
    /**
     * Null when the reply has no data key, so callers must check it before reading the counts.
     */
    private GetAbnormalAccoutItem data;

    public GetAbnormalAccoutItem
    getData() {
        return data;
    }

    public void setData(GetAbnormalAccoutItem data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetAbnormalAccoutItem {
        /**
         * Both counts default to 0 when missing from the JSON.
         */
        private int permanentBannedCount;
        private int unregisterCount;

        public int getPermanentBannedCount() {
            return permanentBannedCount;
        }

        public int getUnregisterCount() {
            return unregisterCount;
        }

        public void setPermanentBannedCount(int permanentBannedCount) {
            this.permanentBannedCount = permanentBannedCount;
        }

        public void setUnregisterCount(int unregisterCount) {
            this.unregisterCount = unregisterCount;
        }
    }
}
