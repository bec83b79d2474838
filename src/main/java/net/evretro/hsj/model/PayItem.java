/*
 * Plain JSON-bound record with a creation time string, description, id, target type, target value
 * and user id. Jackson ignores unknown keys; a missing int stays 0 and a missing string stays
 * null.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayItem {

    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    private String createTime;

    private String description;

    private int id;
    /**
     * targetType and targetValue are plain ints with no checks; this class gives them no meaning.
     */
    private int targetType;

    private int targetValue;

    private int userId;


    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
