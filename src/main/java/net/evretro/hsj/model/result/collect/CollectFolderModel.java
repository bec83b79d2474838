/*
 * A collection folder read from JSON: its id, name, description, a selected flag and the collected
 * works inside it.
 */
package net.evretro.hsj.model.result.collect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectFolderModel {
    private int id;
    private String name;
    private String description;
    /**
     * False unless the reply carries a "selected" key or setSelected is called.
     */
    private boolean selected;
    /**
     * Each element is the package-level CollectWork, pairing a collect record with its Work; null
     * when the JSON has no such list.
     */
    private ArrayList<CollectWork> collectedList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public ArrayList<CollectWork> getCollectedList() {
        return collectedList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
