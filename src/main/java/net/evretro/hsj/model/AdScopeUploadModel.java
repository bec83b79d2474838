/*
 * A Jackson bean for an upload body. It holds a long total, an integer test group and five lists
 * of UploadItem, one per field named beizi, lingye, meishu, ylh and zhangyu. Jackson takes each
 * JSON key from the getter or setter name, so getYlh is written as "ylh".
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * The splash ad results sent back to the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdScopeUploadModel {
    /**
     * Kept as a long to match the long adTime values the items carry.
     */
    private long allCost;
    private int testGroup;
    /**
     * Each of these lists can be null when nothing was set, and each is sent under its own key
     * rather than merged with the others.
     */
    private ArrayList<UploadItem> beizi;
    private ArrayList<UploadItem> lingye;
    private ArrayList<UploadItem> meishu;
    private ArrayList<UploadItem> ylh;
    private ArrayList<UploadItem> zhangyu;

    public long getAllCost() {
        return allCost;
    }

    public int getTestGroup() {
        return testGroup;
    }

    public ArrayList<UploadItem> getBeizi() {
        return beizi;
    }

    public ArrayList<UploadItem> getLingye() {
        return lingye;
    }

    public ArrayList<UploadItem> getMeishu() {
        return meishu;
    }

    public ArrayList<UploadItem> getYlh() {
        return ylh;
    }

    public ArrayList<UploadItem> getZhangyu() {
        return zhangyu;
    }

    public void setAllCost(long allCost) {
        this.allCost = allCost;
    }

    public void setTestGroup(int testGroup) {
        this.testGroup = testGroup;
    }

    public void setBeizi(ArrayList<UploadItem> beizi) {
        this.beizi = beizi;
    }

    public void setLingye(ArrayList<UploadItem> lingye) {
        this.lingye = lingye;
    }

    public void setMeishu(ArrayList<UploadItem> meishu) {
        this.meishu = meishu;
    }

    public void setYlh(ArrayList<UploadItem> ylh) {
        this.ylh = ylh;
    }

    public void setZhangyu(ArrayList<UploadItem> zhangyu) {
        this.zhangyu = zhangyu;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UploadItem {
        private String adId;
        private int adIndex;
        private long adTime;
        /**
         * cpm and orgCpm are kept side by side, so both can be sent for the same item.
         */
        private float cpm;
        private float orgCpm;
        private int predictCpm;

        public String getAdId() {
            return adId;
        }

        public int getAdIndex() {
            return adIndex;
        }

        public long getAdTime() {
            return adTime;
        }

        public float getCpm() {
            return cpm;
        }

        public float getOrgCpm() {
            return orgCpm;
        }

        public int getPredictCpm() {
            return predictCpm;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setAdIndex(int adIndex) {
            this.adIndex = adIndex;
        }

        public void setAdTime(long adTime) {
            this.adTime = adTime;
        }

        public void setCpm(float cpm) {
            this.cpm = cpm;
        }

        public void setOrgCpm(float orgCpm) {
            this.orgCpm = orgCpm;
        }

        public void setPredictCpm(int predictCpm) {
            this.predictCpm = predictCpm;
        }
    }
}
