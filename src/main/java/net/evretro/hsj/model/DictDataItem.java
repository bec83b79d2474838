/*
 * A keyed entry whose values field is typed Object, so Jackson fills it with whatever shape the
 * JSON holds, such as a map, list, string or number.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DictDataItem {
    private String key;
    /**
     * Callers must check its runtime type before casting.
     */
    private Object values;
    private String lastUpdateTime;

    public String getKey() {
        return key;
    }

    public Object getValues() {
        return values;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValues(Object values) {
        this.values = values;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
