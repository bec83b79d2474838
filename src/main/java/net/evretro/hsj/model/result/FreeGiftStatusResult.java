/*
 * Binds a Wallet and a daily remaining count from JSON, beside the ResultBase fields.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FreeGiftStatusResult extends ResultBase {
    /**
     * Primitive, so it reads 0 when the JSON leaves the count out.
     */
    private int todayLastCount;
    private Wallet wallet;

    public int getTodayLastCount() {
        return todayLastCount;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setTodayLastCount(int todayLastCount) {
        this.todayLastCount = todayLastCount;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }
}
