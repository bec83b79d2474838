package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Wallet {
    private double balance;
    private boolean isPayPwdSeted;
    private boolean isPhoneSeted;

    public double getBalance() {
        return balance;
    }

    public boolean isIsPayPwdSeted() {
        return isPayPwdSeted;
    }

    public boolean isIsPhoneSeted() {
        return isPhoneSeted;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setIsPayPwdSeted(boolean isPayPwdSeted) {
        this.isPayPwdSeted = isPayPwdSeted;
    }

    public void setIsPhoneSeted(boolean isPhoneSeted) {
        this.isPhoneSeted = isPhoneSeted;
    }
}
