/*
 * Reply listing purchasable packages under "data": each WalletInfoItem pairs a package id with two
 * prices, a double in rmbPrice and an integer in worldCoinPrice.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletInfoResult extends ResultBase {
    private ArrayList<WalletInfoItem> data;

    public ArrayList<WalletInfoItem> getData() {
        return data;
    }

    public void setData(ArrayList<WalletInfoItem> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WalletInfoItem {
        private int packageId;
        /**
         * A double, unlike the integer coin price, so a fractional amount such as 0.99 survives
         * the parse instead of being cut to a whole number.
         */
        private double rmbPrice;
        /**
         * Whole units only; a key absent from the item leaves 0.
         */
        private int worldCoinPrice;

        public int getPackageId() {
            return packageId;
        }

        public double getRmbPrice() {
            return rmbPrice;
        }

        public int getWorldCoinPrice() {
            return worldCoinPrice;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public void setWorldCoinPrice(int worldCoinPrice) {
            this.worldCoinPrice = worldCoinPrice;
        }
    }
}
