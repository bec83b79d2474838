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
    }
}
