/*
 * Holds the state of a run of HTTP checks against one domain. It has a total count, a count so far
 * (hasRequestCount), an interval, a start time and an attached HttpResultModel, all plain bean
 * properties that Jackson can map.
 */
package net.evretro.hsj.model.net;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HttpRequestModel {
    private String domain;
    private int totalCount;
    /**
     * No code here keeps hasRequestCount at or below totalCount.
     */
    private int hasRequestCount;
    private int interval;
    /**
     * starTime is a long with no unit fixed here, and it is 0 until set.
     */
    private long starTime;
    /**
     * setHttpResultModel stores the given object itself, not a copy.
     */
    private HttpResultModel httpResultModel;

    public String getDomain() {
        return domain;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getHasRequestCount() {
        return hasRequestCount;
    }

    public int getInterval() {
        return interval;
    }

    public long getStarTime() {
        return starTime;
    }

    public HttpResultModel getHttpResultModel() {
        return httpResultModel;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setHasRequestCount(int hasRequestCount) {
        this.hasRequestCount = hasRequestCount;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setStarTime(long starTime) {
        this.starTime = starTime;
    }

    public void setHttpResultModel(HttpResultModel httpResultModel) {
        this.httpResultModel = httpResultModel;
    }
}
