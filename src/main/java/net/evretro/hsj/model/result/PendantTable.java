/*
 * Holds pendant items keyed by integer id, as bound from JSON, along with an update-time string;
 * getItemById gives a lookup that tolerates a missing map.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashMap;

import net.evretro.hsj.model.PendantItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PendantTable {
    private String lastUpdateTime;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating getMap follows the order in which
     * the entries were put in.
     */
    private LinkedHashMap<Integer, PendantItem> map;


    /**
     * Returns null both when no map has been set and when the id is absent; the int id is boxed to
     * an Integer key for the lookup.
     */
    public PendantItem getItemById(int id) {
        if (map != null && map.containsKey(id)) {
            return map.get(id);
        }

        return null;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public LinkedHashMap<Integer, PendantItem> getMap() {
        return map;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMap(LinkedHashMap<Integer, PendantItem> map) {
        this.map = map;
    }

}
