/*
 * Reply holding one collect record under "data"; here CollectWork is the package-level class,
 * since this file declares no nested one.
 */
package net.evretro.hsj.model.result.collect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectResult extends ResultBase {
    private CollectWork data;

    public CollectWork getData() {
        return data;
    }

    public void setData(CollectWork data) {
        this.data = data;
    }
}
