/*
 * Keeps the tag map together with its last update time as a string, and getTagName looks names up
 * in it.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashMap;

import net.evretro.hsj.net.bean.MarketTag;

/**
 * The product tags of the dictionary, by id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketTagTable {
    private String lastUpdateTime;
    private LinkedHashMap<Integer, MarketTag> map;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public LinkedHashMap<Integer, MarketTag> getMap() {
        return map;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMap(LinkedHashMap<Integer, MarketTag> map) {
        this.map = map;
    }

    /**
     * Returns the tag's name, or an empty string when the map is null or lacks the id; for
     * example, id 7 with no key 7 gives "". The int id is boxed to Integer to match the keys.
     */
    public String getTagName(int id) {
        if (map != null && map.containsKey(id)) {
            return map.get(id).getName();
        }
        return "";
    }
}
