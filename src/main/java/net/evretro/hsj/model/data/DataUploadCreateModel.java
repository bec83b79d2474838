/*
 * Holds userId, type, source, draftName and occurTime. These match same-named fields of
 * DataStatisticModel, without drawTime, lineCount or lastDrawTime. Jackson can read or write it,
 * with unknown properties skipped.
 */
package net.evretro.hsj.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataUploadCreateModel {
    private int userId;
    private int type;
    private int source;
    private String draftName;
    /**
     * Kept as a string, so whatever time format a caller sets passes through unchanged.
     */
    private String occurTime;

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

    public String getOccurTime() {
        return occurTime;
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

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }
}
