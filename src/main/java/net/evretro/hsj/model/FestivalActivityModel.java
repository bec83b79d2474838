package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FestivalActivityModel {
    private int id;
    private String backgroundUrl;
    private ArrayList<ButtonItem> buttons;

    public int getId() {
        return id;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public ArrayList<ButtonItem> getButtons() {
        return buttons;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setButtons(ArrayList<ButtonItem> buttons) {
        this.buttons = buttons;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ButtonItem {
    }
}
