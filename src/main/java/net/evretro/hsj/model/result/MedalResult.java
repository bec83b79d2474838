/*
 * Wraps a reply whose data block lists MedalBean entries together with a total medal count and a
 * count of medals gotten.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.net.bean.MedalBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedalResult extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        /**
         * Null when the JSON lacks the key; MedalTable.fillDataFromDic takes a list of this type
         * and needs it non-null.
         */
        private List<MedalBean> medal;
        /**
         * Both counts arrive separately; nothing here derives medalGettedCount from the list.
         */
        private int medalAllCount;
        private int medalGettedCount;

        public List<MedalBean> getMedal() {
            return medal;
        }

        public int getMedalAllCount() {
            return medalAllCount;
        }

        public int getMedalGettedCount() {
            return medalGettedCount;
        }

        public void setMedal(List<MedalBean> medal) {
            this.medal = medal;
        }

        public void setMedalAllCount(int medalAllCount) {
            this.medalAllCount = medalAllCount;
        }

        public void setMedalGettedCount(int medalGettedCount) {
            this.medalGettedCount = medalGettedCount;
        }
    }
}
