/*
 * Holds the full set of fields for one drawing statistic record. DataUploadCreateModel,
 * DataUploadDrawModel and DataUploadReopenModel each carry a subset of these same-named fields, so
 * a record here can supply any of them.
 */
package net.evretro.hsj.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One drawing statistic: a draft created, reopened or drawn in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataStatisticModel {
    private int userId;
    /**
     * type and source are raw ints with no values defined in this class.
     */
    private int type;
    private int source;
    private String draftName;
    /**
     * drawTime is a long and lineCount an int. Neither unit is fixed here, and both are 0 until
     * set.
     */
    private long drawTime;
    private int lineCount;
    /**
     * Both times are strings, so no date parsing or time-zone handling happens in this class.
     */
    private String occurTime;
    private String lastDrawTime;

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public int getSource() {
        return source;
    }

    public String getDraftName() {
        return draftName;
    }

    public long getDrawTime() {
        return drawTime;
    }

    public int getLineCount() {
        return lineCount;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public String getLastDrawTime() {
        return lastDrawTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    public void setDrawTime(long drawTime) {
        this.drawTime = drawTime;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public void setLastDrawTime(String lastDrawTime) {
        this.lastDrawTime = lastDrawTime;
    }
}
