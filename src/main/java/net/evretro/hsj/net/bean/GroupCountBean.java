/*
 * Response wrapper holding a single integer in data, which stays 0 when the field is absent.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupCountBean extends ResultBase {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
