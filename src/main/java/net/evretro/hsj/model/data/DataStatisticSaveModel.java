/*
 * Groups DataStatisticModel records into one JSON-mappable object: a saved list, a temporary draw
 * list and a temporary map keyed by string. Any of the three is null until set or parsed.
 */
package net.evretro.hsj.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataStatisticSaveModel {
    private ArrayList<DataStatisticModel> saveModel;
    private ArrayList<DataStatisticModel> tempDrawDraftList;
    /**
     * LinkedHashMap keeps insertion order, so iteration and serialization follow the order entries
     * were added. Putting an existing key replaces its value but keeps its original place.
     */
    private LinkedHashMap<String, DataStatisticModel> tempCreateDraftMap;

    public ArrayList<DataStatisticModel> getSaveModel() {
        return saveModel;
    }

    public ArrayList<DataStatisticModel> getTempDrawDraftList() {
        return tempDrawDraftList;
    }

    public LinkedHashMap<String, DataStatisticModel> getTempCreateDraftMap() {
        return tempCreateDraftMap;
    }

    public void setSaveModel(ArrayList<DataStatisticModel> saveModel) {
        this.saveModel = saveModel;
    }

    public void setTempDrawDraftList(ArrayList<DataStatisticModel> tempDrawDraftList) {
        this.tempDrawDraftList = tempDrawDraftList;
    }

    public void setTempCreateDraftMap(LinkedHashMap<String, DataStatisticModel> tempCreateDraftMap) {
        this.tempCreateDraftMap = tempCreateDraftMap;
    }
}
