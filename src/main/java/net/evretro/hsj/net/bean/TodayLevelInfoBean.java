/*
 * Response wrapper carrying one TodayLevelDetailInfoBean as data, which stays null when the JSON
 * has no data field.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TodayLevelInfoBean extends ResultBase {
    private TodayLevelDetailInfoBean data;

    public TodayLevelDetailInfoBean getData() {
        return data;
    }

    public void setData(TodayLevelDetailInfoBean data) {
        this.data = data;
    }
}
