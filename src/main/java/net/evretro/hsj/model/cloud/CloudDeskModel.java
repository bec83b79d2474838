/*
 * Holds a storage summary that Jackson fills from JSON through the setters: a description, a
 * maximum size and a list of used-size entries. Each UsedModel entry ties a category number to a
 * byte count. The class only stores and returns these values. It computes no totals and does not
 * check that the used sizes stay under the maximum. Both classes skip JSON properties they have no
 * field for instead of failing.
 */
package net.evretro.hsj.model.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudDeskModel {
    private String description;
    private long maxSize;
    /**
     * Stays null when the JSON carries no such property, so callers must check for null before
     * iterating.
     */
    private ArrayList<UsedModel> usedSize;

    // Splits the value into bytes, XORs each with a fixed mask and joins the low bytes again
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xaaafc0a9;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public String getDescription() {
        return description;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /**
     * Hands out the list held by the model itself, so any change a caller makes to it shows up in
     * this model.
     */
    public ArrayList<UsedModel> getUsedSize() {
        return usedSize;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void setUsedSize(ArrayList<UsedModel> usedSize) {
        this.usedSize = usedSize;
    }

    /**
     * Static nested, so Jackson can build it with the no-argument constructor without an outer
     * CloudDeskModel instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UsedModel {
        private int cate;
        private long fileSize;

        // Splits the value into bytes, XORs each with a fixed mask and joins the low bytes again
        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x4d2af670;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        public int getCate() {
            return cate;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setCate(int cate) {
            this.cate = cate;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }
    }
}
