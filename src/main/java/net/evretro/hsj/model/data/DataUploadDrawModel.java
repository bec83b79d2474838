/*
 * Holds userId, type, draftName, drawTime, lineCount and occurTime. These match same-named fields
 * of DataStatisticModel, without source or lastDrawTime. Jackson maps it, with unknown properties
 * skipped.
 */
package net.evretro.hsj.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataUploadDrawModel {
    private int userId;
    private int type;
    private String draftName;
    /**
     * A long with no unit fixed here, left at 0 if never set.
     */
    private long drawTime;
    private int lineCount;
    /**
     * A string, not a date type, so no format is checked.
     */
    private String occurTime;

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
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

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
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
}
