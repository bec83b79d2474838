/*
 * Plain bean that Jackson maps to and from JSON, carrying an int type, a thirdId and a free-form
 * extData string.
 */
package net.evretro.logreport.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON properties other than the three fields are ignored when this is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaintDatErrorModel {
    public int type;

    public String thirdId;

    public String extData;

    public String getExtData() {
        return this.extData;
    }

    public String getThirdId() {
        return this.thirdId;
    }

    public int getType() {
        return this.type;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
