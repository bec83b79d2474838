/*
 * Reply whose "data" object wraps a "tips" array; Jackson reads each element into a TipsModel,
 * reached through getData().getTips().
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.TipsModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRiskTipsResult extends ResultBase {
    /**
     * Either level can be null: an absent "data" leaves this null, and an absent "tips" leaves the
     * inner list null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        private ArrayList<TipsModel> tips;

        public ArrayList<TipsModel> getTips() {
            return tips;
        }

        public void setTips(ArrayList<TipsModel> tips) {
            this.tips = tips;
        }
    }
}
