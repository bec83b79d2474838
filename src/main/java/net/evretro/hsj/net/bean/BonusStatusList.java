/*
 * Response wrapper whose data list holds BonusStatusBean entries, with the result fields inherited
 * from ResultBase; unknown JSON fields are ignored.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusStatusList extends ResultBase {

    private List<BonusStatusBean> data;

    public List<BonusStatusBean> getData() {
        return data;
    }

    public void setData(List<BonusStatusBean> data) {
        this.data = data;
    }
}
