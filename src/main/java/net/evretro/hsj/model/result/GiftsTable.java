/*
 * Holds the gift catalogue as a list of GiftItem entries bound from JSON. It does not extend
 * ResultBase.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftsTable {
    /**
     * Declared as ArrayList, so Jackson builds an ArrayList directly; it is null when the JSON has
     * no giftItems key.
     */
    private ArrayList<GiftItem> giftItems;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GiftItem {
        private int id;
        private String name;
        private String picSmallUrl;
        private String picBigUrl;
        /**
         * hot and orderSeq are plain ints; no sorting by orderSeq happens in this class, so list
         * order is the JSON order.
         */
        private int hot;
        private int orderSeq;
        /**
         * Stored only; filtering out hidden gifts is left to callers.
         */
        private boolean hidden;
        /**
         * Defaults to 0 when absent, which reads the same as a stated price of 0.
         */
        private int worldCoin;

        public int getHot() {
            return hot;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getOrderSeq() {
            return orderSeq;
        }

        public String getPicBigUrl() {
            return picBigUrl;
        }

        public String getPicSmallUrl() {
            return picSmallUrl;
        }

        public int getWorldCoin() {
            return worldCoin;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderSeq(int orderSeq) {
            this.orderSeq = orderSeq;
        }

        public void setPicBigUrl(String picBigUrl) {
            this.picBigUrl = picBigUrl;
        }

        public void setPicSmallUrl(String picSmallUrl) {
            this.picSmallUrl = picSmallUrl;
        }

        public void setWorldCoin(int worldCoin) {
            this.worldCoin = worldCoin;
        }
    }

    public ArrayList<GiftItem> getGiftItems() {
        return giftItems;
    }

    public void setGiftItems(ArrayList<GiftItem> giftItems) {
        this.giftItems = giftItems;
    }
}
