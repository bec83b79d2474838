/*
 * Reply listing ad sources, each under its own field as an AdScopeItem, plus a test group, a
 * timeout and a log switch. It extends ResultBase, so the base reply fields arrive with it, and
 * unknown properties are ignored, so a source sent without a matching field here is dropped.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The ad sources the server enables for the splash screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdScopeResult extends ResultBase {
    private AdScopeItem beizi;
    private AdScopeItem lingye;
    private AdScopeItem meishu;
    private AdScopeItem ylh;
    private AdScopeItem zhangyu;
    private int testGroup;
    /**
     * An int with no unit stated here; it is 0 when the property is absent.
     */
    private int timeout;
    /**
     * Read through isLog, so Jackson maps it to the JSON property log.
     */
    private boolean log;

    public AdScopeItem getBeizi() {
        return beizi;
    }

    public AdScopeItem getLingye() {
        return lingye;
    }

    public AdScopeItem getMeishu() {
        return meishu;
    }

    public AdScopeItem getYlh() {
        return ylh;
    }

    public AdScopeItem getZhangyu() {
        return zhangyu;
    }

    public int getTestGroup() {
        return testGroup;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isLog() {
        return log;
    }

    public void setBeizi(AdScopeItem beizi) {
        this.beizi = beizi;
    }

    public void setLingye(AdScopeItem lingye) {
        this.lingye = lingye;
    }

    public void setMeishu(AdScopeItem meishu) {
        this.meishu = meishu;
    }

    public void setYlh(AdScopeItem ylh) {
        this.ylh = ylh;
    }

    public void setZhangyu(AdScopeItem zhangyu) {
        this.zhangyu = zhangyu;
    }

    public void setTestGroup(int testGroup) {
        this.testGroup = testGroup;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    /**
     * Settings for one ad source; only adId and predictCpm have setters, and Jackson fills the
     * other fields directly because each has a visible getter.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AdScopeItem {
        private float a;
        private float b;
        /**
         * A list of ids, while landscapeAdId is a single string.
         */
        private List<String> adId;
        private String landscapeAdId;
        private boolean init;
        private int predictCpm;

        public float getA() {
            return a;
        }

        public float getB() {
            return b;
        }

        public List<String> getAdId() {
            return adId;
        }

        public String getLandscapeAdId() {
            return landscapeAdId;
        }

        public boolean isInit() {
            return init;
        }

        public int getPredictCpm() {
            return predictCpm;
        }

        public void setAdId(List<String> adId) {
            this.adId = adId;
        }

        public void setPredictCpm(int predictCpm) {
            this.predictCpm = predictCpm;
        }
    }
}
