/*
 * Collects one domain's HTTP check results: a count, an interval, per-request costs, error
 * messages and resolved IPs, as Jackson-mappable lists and values.
 */
package net.evretro.hsj.model.net;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HttpResultModel {
    private String domain;
    private int count;
    private int interval;
    /**
     * cost holds Integer values. Reading one as an int unboxes it, so a null element would throw
     * NullPointerException.
     */
    private ArrayList<Integer> cost;
    private ArrayList<String> errMsg;
    /**
     * The three lists are independent, and nothing here ties their sizes to count.
     */
    private ArrayList<String> resolveIp;

    public String getDomain() {
        return domain;
    }

    public int getCount() {
        return count;
    }

    public int getInterval() {
        return interval;
    }

    public ArrayList<Integer> getCost() {
        return cost;
    }

    public ArrayList<String> getErrMsg() {
        return errMsg;
    }

    public ArrayList<String> getResolveIp() {
        return resolveIp;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCost(ArrayList<Integer> cost) {
        this.cost = cost;
    }

    public void setErrMsg(ArrayList<String> errMsg) {
        this.errMsg = errMsg;
    }

    public void setResolveIp(ArrayList<String> resolveIp) {
        this.resolveIp = resolveIp;
    }
}
