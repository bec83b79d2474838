/*
 * Data object read and written with Jackson: unknown JSON keys are skipped when reading, and the
 * two selection fields are left out both ways, so a freshly read map keeps their defaults.
 */
package net.evretro.paintlib.model.gradientMap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * A gradient map: colours at positions from 0 to 1 along the gradient, with its name and ids.
 * build marks the maps the app ships; the selection state is for the list and the editor only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GradientMapModel {
    private int id;
    private String gmid;
    private String name;
    /**
     * Start as empty lists, so a map built in code or read from JSON without these keys has none
     * rather than null.
     */
    private ArrayList<Integer> colors = new ArrayList<>();
    private ArrayList<Float> positions = new ArrayList<>();
    private boolean build;
    private boolean createNew;
    @JsonIgnore
    private boolean select;
    @JsonIgnore
    private int selectCtrlId = -1;

    /** Takes over all of other's values (its lists copied). */
    public void copy(GradientMapModel other) {
        id = other.id;
        gmid = other.gmid;
        name = other.name;
        // The new lists hold the same Integer and Float objects; as those are immutable, later
        // edits to either model's lists do not show in the other. A null list in other throws
        // NullPointerException here.
        colors = new ArrayList<>(other.colors);
        positions = new ArrayList<>(other.positions);
        build = other.build;
        createNew = other.createNew;
        // Selection state is copied too, though it is not saved to JSON.
        select = other.select;
        selectCtrlId = other.selectCtrlId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGmid() {
        return gmid;
    }

    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Integer> getColors() {
        return colors;
    }

    public void setColors(ArrayList<Integer> colors) {
        // Keeps the given list itself, not a copy; Jackson passes null here when the key holds
        // null.
        this.colors = colors;
    }

    public ArrayList<Float> getPositions() {
        return positions;
    }

    public void setPositions(ArrayList<Float> positions) {
        this.positions = positions;
    }

    public boolean isBuild() {
        return build;
    }

    public void setBuild(boolean build) {
        this.build = build;
    }

    public boolean isCreateNew() {
        return createNew;
    }

    public void setCreateNew(boolean createNew) {
        this.createNew = createNew;
    }

    @JsonIgnore
    public boolean isSelect() {
        return select;
    }

    @JsonIgnore
    public void setSelect(boolean select) {
        this.select = select;
    }

    @JsonIgnore
    public int getSelectCtrlId() {
        return selectCtrlId;
    }

    @JsonIgnore
    public void setSelectCtrlId(int selectCtrlId) {
        this.selectCtrlId = selectCtrlId;
    }
}
