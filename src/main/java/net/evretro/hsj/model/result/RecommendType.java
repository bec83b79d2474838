/*
 * One recommendation category read from JSON: an integer id, a display name and a float
 * difficultStart, with undeclared keys skipped.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendType {
    private int id;
    private String name;
    /**
     * Stays 0.0 when the JSON has no difficultStart key.
     */
    private float difficultStart;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getDifficultStart() {
        return difficultStart;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
