/*
 * Holds one int flag, isNotify, that Jackson reads from JSON. Any other property in that JSON is
 * skipped.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImFileCustomElemModel {
    private int isNotify;

    public int getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(int isNotify) {
        this.isNotify = isNotify;
    }
}
