/*
 * Wallet state read from JSON: an integer balance and two yes-or-no flags.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Wallet {
    private int balance;
    /**
     * Jackson maps isIsPayPwdSeted and setIsPayPwdSeted to the key "isPayPwdSeted", the same as
     * this field's name, so renaming either method changes the key it reads.
     */
    private boolean isPayPwdSeted;
    private boolean isPhoneSeted;

    public int getBalance() {
        return balance;
    }

    public boolean isIsPayPwdSeted() {
        return isPayPwdSeted;
    }

    public boolean isIsPhoneSeted() {
        return isPhoneSeted;
    }

    /**
     * A plain int, so the balance is a whole number with no fractional part.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setIsPayPwdSeted(boolean isPayPwdSeted) {
        this.isPayPwdSeted = isPayPwdSeted;
    }

    public void setIsPhoneSeted(boolean isPhoneSeted) {
        this.isPhoneSeted = isPhoneSeted;
    }
}
