/*
 * Holds userId, type, draftName, occurTime and lastDrawTime. These match same-named fields of
 * DataStatisticModel, without source, drawTime or lineCount. Jackson maps it, with unknown
 * properties skipped.
 */
package net.evretro.hsj.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataUploadReopenModel {
    private int userId;
    private int type;
    private String draftName;
    private String occurTime;
    /**
     * Both time fields are plain strings, and nothing here checks their order or format.
     */
    private String lastDrawTime;

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getDraftName() {
        return draftName;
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

    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public void setLastDrawTime(String lastDrawTime) {
        this.lastDrawTime = lastDrawTime;
    }
}
