/*
 * Wraps a response whose data holds two queue positions: the caller's index and the running index.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LevelQueueInfoBean extends ResultBase {
    private QueueBean data;

    public QueueBean getData() {
        return data;
    }

    public void setData(QueueBean data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QueueBean {
        /**
         * There are no setters, so Jackson writes these private fields directly because each has a
         * visible getter; a missing key leaves 0.
         */
        private int myIndex;
        private int runIndex;

        public int getMyIndex() {
            return myIndex;
        }

        public int getRunIndex() {
            return runIndex;
        }
    }
}
