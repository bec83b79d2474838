/*
 * Wraps a reply whose data block describes a room by canvasType, paintVersion, groupId, width and
 * height.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MPRoomInfoResult extends ResultBase {
    /**
     * Null when the reply has no data key.
     */
    private MPRoomInfo data;

    public MPRoomInfo getData() {
        return data;
    }

    public void setData(MPRoomInfo data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MPRoomInfo {
        /**
         * canvasType and paintVersion are raw ints; this class maps neither to named values.
         */
        private int canvasType;
        private int paintVersion;
        private String groupId;
        /**
         * width and height default to 0 when missing, so a caller sizing a canvas from them has to
         * handle zero.
         */
        private int width;
        private int height;

        public int getCanvasType() {
            return canvasType;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getHeight() {
            return height;
        }

        public int getPaintVersion() {
            return paintVersion;
        }

        public int getWidth() {
            return width;
        }

        public void setCanvasType(int canvasType) {
            this.canvasType = canvasType;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setPaintVersion(int paintVersion) {
            this.paintVersion = paintVersion;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
