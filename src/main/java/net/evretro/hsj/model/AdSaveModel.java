/*
 * A Jackson bean with an integer ad id, a running total and a string-keyed map of integer counts;
 * JSON keys it does not know are skipped on read.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

/**
 * How often each splash ad has been shown, kept in the preferences as JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdSaveModel {
    private int adId;
    private int totalShowCount;
    /**
     * This map is null when the stored JSON has no hashMap key, so readers must check before
     * counting into it.
     */
    private HashMap<String, Integer> hashMap;

    public int getAdId() {
        return adId;
    }

    public int getTotalShowCount() {
        return totalShowCount;
    }

    public HashMap<String, Integer> getHashMap() {
        return hashMap;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setTotalShowCount(int totalShowCount) {
        this.totalShowCount = totalShowCount;
    }

    public void setHashMap(HashMap<String, Integer> hashMap) {
        this.hashMap = hashMap;
    }
}
