/*
 * Records the outcome of resolving one domain: the time it took, the records returned and any
 * error messages. All are Jackson-mappable properties.
 */
package net.evretro.hsj.model.net;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DnsResultModel {
    private String domain;
    private long costTime;
    /**
     * records and errMsgs are separate lists with no link between their indexes, and either may be
     * null until set.
     */
    private ArrayList<String> records;
    private ArrayList<String> errMsgs;

    public String getDomain() {
        return domain;
    }

    public long getCostTime() {
        return costTime;
    }

    public ArrayList<String> getRecords() {
        return records;
    }

    public ArrayList<String> getErrMsgs() {
        return errMsgs;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setRecords(ArrayList<String> records) {
        this.records = records;
    }

    public void setErrMsgs(ArrayList<String> errMsgs) {
        this.errMsgs = errMsgs;
    }
}
