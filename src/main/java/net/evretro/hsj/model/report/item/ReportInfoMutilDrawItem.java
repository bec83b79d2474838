/*
 * Adds to the shared report fields a room name or owner id as one string, and a violation
 * description kept apart from the inherited description field; both stay null until set.
 */
package net.evretro.hsj.model.report.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportInfoMutilDrawItem extends ReportInfoBaseItem {
    private String roomNameOrOwnerId;
    private String violationDescription;

    public String getRoomNameOrOwnerId() {
        return roomNameOrOwnerId;
    }

    public String getViolationDescription() {
        return violationDescription;
    }

    public void setRoomNameOrOwnerId(String roomNameOrOwnerId) {
        this.roomNameOrOwnerId = roomNameOrOwnerId;
    }

    public void setViolationDescription(String violationDescription) {
        this.violationDescription = violationDescription;
    }
}
