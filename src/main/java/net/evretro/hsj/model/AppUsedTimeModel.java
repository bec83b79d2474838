/*
 * Holds per-user usage records as a list of items mapped by Jackson. Item fields mix camelCase and
 * snake_case names, so their JSON keys are userId next to used_date, used_time, begin_time and
 * exceed_time.
 */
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
        /**
         * Kept as a String here; nothing in this class parses it into a date.
         */
        private String used_date;
        /**
         * Jackson derives the key from the getter getUsed_time by lowering its first letter,
         * giving "used_time", so renaming the method would rename the JSON key.
         */
        private long used_time;
        private long begin_time;
        /**
         * A missing key leaves each of these longs at 0.
         */
        private long exceed_time;

        public int getUserId() {
            return userId;
        }

        public String getUsed_date() {
            return used_date;
        }

        public long getUsed_time() {
            return used_time;
        }

        public long getBegin_time() {
            return begin_time;
        }

        public long getExceed_time() {
            return exceed_time;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUsed_date(String used_date) {
            this.used_date = used_date;
        }

        public void setUsed_time(long used_time) {
            this.used_time = used_time;
        }

        public void setBegin_time(long begin_time) {
            this.begin_time = begin_time;
        }

        public void setExceed_time(long exceed_time) {
            this.exceed_time = exceed_time;
        }
    }
}
