/*
 * Holds the outcome of pinging one domain as a mutable bean that Jackson reads and writes through
 * its getters and setters, dropping unknown JSON properties on read.
 */
package net.evretro.hsj.model.net;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PingResultModel {
    private String domain;
    private int count;
    /**
     * A long, unlike count, so large time values fit without truncation.
     */
    private long costTime;
    private String loss;
    private String errorMsg;
    /**
     * Per-reply values kept in order; the list stays null when the property is absent from the
     * JSON.
     */
    private ArrayList<Integer> cost;

    public String getDomain() {
        return domain;
    }

    public int getCount() {
        return count;
    }

    public long getCostTime() {
        return costTime;
    }

    public String getLoss() {
        return loss;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ArrayList<Integer> getCost() {
        return cost;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setCost(ArrayList<Integer> cost) {
        this.cost = cost;
    }
}
