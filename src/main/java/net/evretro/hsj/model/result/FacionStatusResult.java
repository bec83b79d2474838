package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FacionStatusResult extends ResultBase {
    private ArrayList<FactionStatusModel> data;

    public ArrayList<FactionStatusModel> getData() {
        return data;
    }

    public void setData(ArrayList<FactionStatusModel> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FactionStatusModel {
    }
}
