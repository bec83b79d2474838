/*
 * Binds a share-detail response whose data carries the isCollect, recommendTime, lastShareCount
 * and hasRecommended2Fans values on top of the ResultBase fields, ignoring unknown keys.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareDetailResult extends ResultBase{


    /**
     * Null when the response carries no data object.
     */
    private ShareDetailData data;

    public ShareDetailData getData() {
        return data;
    }

    public void setData(ShareDetailData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ShareDetailData {

        /**
         * isCollect is an int, not a boolean, so callers compare it to a number.
         */
        public int isCollect;

        public String recommendTime;

        public int lastShareCount;

        /**
         * Maps the JSON key isRecommended2Fans onto this field. Without the annotation the key
         * would not match the field name, and because unknown keys are ignored the value would be
         * dropped without any error.
         */
        @JsonProperty("isRecommended2Fans")
        public boolean hasRecommended2Fans;

        public int getIsCollect() {
            return isCollect;
        }

        public int getLastShareCount() {
            return lastShareCount;
        }

        public String getRecommendTime() {
            return recommendTime;
        }

        public boolean isHasRecommended2Fans() {
            return hasRecommended2Fans;
        }

        public void setHasRecommended2Fans(boolean hasRecommended2Fans) {
            this.hasRecommended2Fans = hasRecommended2Fans;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public void setLastShareCount(int lastShareCount) {
            this.lastShareCount = lastShareCount;
        }

        public void setRecommendTime(String recommendTime) {
            this.recommendTime = recommendTime;
        }
    }
}
