package net.evretro.paintlib.model.gradientMap;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/** The saved gradient maps, and whether the app's own maps were added to them already. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GradientMapSaveModel {
    private ArrayList<GradientMapModel> mapModels = new ArrayList<>();
    private boolean hasLoadBuildIn;

    public ArrayList<GradientMapModel> getMapModels() {
        return mapModels;
    }

    public void setMapModels(ArrayList<GradientMapModel> mapModels) {
        this.mapModels = mapModels;
    }

    public boolean isHasLoadBuildIn() {
        return hasLoadBuildIn;
    }

    public void setHasLoadBuildIn(boolean hasLoadBuildIn) {
        this.hasLoadBuildIn = hasLoadBuildIn;
    }
}
