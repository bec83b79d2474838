/*
 * Describes a page as an id, a background URL and a list of buttons. Each button has an integer
 * type, a link and four float coordinates, x1, y1, x2 and y2.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FestivalActivityModel {
    private int id;
    private String backgroundUrl;
    /**
     * Null when the JSON has no buttons key.
     */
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ButtonItem {
        private int type;
        private String link;
        /**
         * The coordinates are stored as given. Nothing here orders them, so x1 may be larger than
         * x2, and nothing checks their range.
         */
        private float x1;
        private float y1;
        private float x2;
        private float y2;

        public int getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public float getX1() {
            return x1;
        }

        public float getY1() {
            return y1;
        }

        public float getX2() {
            return x2;
        }

        public float getY2() {
            return y2;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setX1(float x1) {
            this.x1 = x1;
        }

        public void setY1(float y1) {
            this.y1 = y1;
        }

        public void setX2(float x2) {
            this.x2 = x2;
        }

        public void setY2(float y2) {
            this.y2 = y2;
        }
    }
}
