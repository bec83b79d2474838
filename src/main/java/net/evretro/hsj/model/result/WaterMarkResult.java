/*
 * Jackson-bound envelope for a response whose data is a list of watermark image records.
 * ResultBase supplies the inherited response fields, and this class adds only the typed list; each
 * WaterMarkItem is filled through its setters during deserialization and read back through its
 * getters.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * JSON keys with no matching member are skipped instead of making the whole parse fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WaterMarkResult extends ResultBase{
    /**
     * Null when the response has no data key; an empty JSON array gives an empty list.
     */
    private ArrayList<WaterMarkItem> data;

    public ArrayList<WaterMarkItem> getData() {
        return data;
    }

    public void setData(ArrayList<WaterMarkItem> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WaterMarkItem{

        /**
         * Kept as the raw string from the response; no date parsing happens here.
         */
        private String createTime;
        private String fileUrl;
        /**
         * Primitive ints stay 0 when their key is absent, so a missing value cannot be told apart
         * from a real zero.
         */
        private int height;
        private int id;
        private int userId;
        private int width;

        public String getCreateTime() {
            return createTime;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public int getWidth() {
            return width;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
