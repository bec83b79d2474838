/*
 * Wraps one report's information as a single string in a Jackson bean that ignores unknown
 * properties.
 */
package net.evretro.hsj.model.report;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportLocalData {
    private String reportInfo;

    public String getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }
}
