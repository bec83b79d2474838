/*
 * Wraps a reply whose data is a list of membership packages. Each package has two world-coin
 * prices, a month count, a VIP id and level, menu text, a selected flag and several other int
 * fields.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberPkgResult extends ResultBase {

    /**
     * Null when the reply has no data key; otherwise an ArrayList in the order the JSON gives.
     */
    private ArrayList<MemberPkgItem> data;

    public ArrayList<MemberPkgItem> getData() {
        return data;
    }

    public void setData(ArrayList<MemberPkgItem> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MemberPkgItem {
        /**
         * draftCount, freeFlower and multiPic are ints that default to 0 when absent.
         */
        private int draftCount;
        private int freeFlower;
        private int howManyMonth;
        /**
         * Kept as the raw string.
         */
        private String menuContent;
        private int multiPic;
        /**
         * orgWorldCoinPrice and worldCoinPrice are independent; nothing here checks that one is
         * lower or computes a discount from them.
         */
        private int orgWorldCoinPrice;
        /**
         * Bound from JSON like the rest and false when absent; setSelected lets code change it
         * after parsing, and nothing here keeps only one package selected.
         */
        private boolean selected;
        private int vipId;
        private int vipLevel;
        private int worldCoinPrice;

        public int getDraftCount() {
            return draftCount;
        }

        public int getFreeFlower() {
            return freeFlower;
        }

        public int getHowManyMonth() {
            return howManyMonth;
        }

        public String getMenuContent() {
            return menuContent;
        }

        public int getMultiPic() {
            return multiPic;
        }

        public int getOrgWorldCoinPrice() {
            return orgWorldCoinPrice;
        }

        public int getVipId() {
            return vipId;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public int getWorldCoinPrice() {
            return worldCoinPrice;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setDraftCount(int draftCount) {
            this.draftCount = draftCount;
        }

        public void setFreeFlower(int freeFlower) {
            this.freeFlower = freeFlower;
        }

        public void setHowManyMonth(int howManyMonth) {
            this.howManyMonth = howManyMonth;
        }

        public void setMenuContent(String menuContent) {
            this.menuContent = menuContent;
        }

        public void setMultiPic(int multiPic) {
            this.multiPic = multiPic;
        }

        public void setOrgWorldCoinPrice(int orgWorldCoinPrice) {
            this.orgWorldCoinPrice = orgWorldCoinPrice;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public void setWorldCoinPrice(int worldCoinPrice) {
            this.worldCoinPrice = worldCoinPrice;
        }
    }

}
