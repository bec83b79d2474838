package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Time spent in the app per user, kept as JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppUsedTimeModel {
    private ArrayList<AppUsedTimeItem> items;

    public ArrayList<AppUsedTimeItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<AppUsedTimeItem> items) {
        this.items = items;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AppUsedTimeItem {
        private int userId;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
