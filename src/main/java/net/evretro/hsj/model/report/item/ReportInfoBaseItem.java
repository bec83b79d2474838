/*
 * Shared fields of a report body; ReportInfoDefraudItem, ReportInfoMutilDrawItem and
 * ReportInfoTortItem extend it, so Jackson writes these four fields alongside each subclass's own.
 */
package net.evretro.hsj.model.report.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * What a report sends: the violation and its evidence.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportInfoBaseItem {
    /**
     * The violation kind as an int code; 0 when not set.
     */
    private int violationType;
    private String violationUserInfo;
    private String description;
    /**
     * Image references as strings; null until set or read from JSON.
     */
    private ArrayList<String> evidenceImages;

    public int getViolationType() {
        return violationType;
    }

    public String getViolationUserInfo() {
        return violationUserInfo;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getEvidenceImages() {
        return evidenceImages;
    }

    public void setViolationType(int violationType) {
        this.violationType = violationType;
    }

    public void setViolationUserInfo(String violationUserInfo) {
        this.violationUserInfo = violationUserInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEvidenceImages(ArrayList<String> evidenceImages) {
        this.evidenceImages = evidenceImages;
    }
}
