/*
 * Binds a list of gift entries, each one a BaseUser with a costMoney amount added.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletGiftBean extends ResultBase {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean extends BaseUser {
        /**
         * An entry's user fields and costMoney come from the same JSON object, because the entry
         * extends BaseUser instead of nesting it. costMoney has no setter and is filled through
         * the getter-backed field.
         */
        private int costMoney;

        public int getCostMoney() {
            return costMoney;
        }
    }
}
