/*
 * Reply holding recommendation categories under the key "types"; the list stays null when that key
 * is absent.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendTypesResult extends ResultBase {
    /**
     * An empty JSON array gives an empty list, unlike an absent key, which leaves null.
     */
    private ArrayList<RecommendType> types;

    public ArrayList<RecommendType> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<RecommendType> types) {
        this.types = types;
    }
}
