/*
 * Holds connectivity check settings parsed by Jackson: a check count, an interval and a list of
 * domain strings.
 */
package net.evretro.hsj.model.net;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The connectivity check settings the server hands out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckNetModel {
    private int checkCount;
    /**
     * interval is a plain int with no unit fixed here.
     */
    private int interval;
    /**
     * Null, not empty, when the JSON has no domainList key.
     */
    private List<String> domainList;

    public int getCheckCount() {
        return checkCount;
    }

    public int getInterval() {
        return interval;
    }

    public List<String> getDomainList() {
        return domainList;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setDomainList(List<String> domainList) {
        this.domainList = domainList;
    }
}
