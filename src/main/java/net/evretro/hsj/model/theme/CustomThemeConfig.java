/*
 * Maps a theme package's configuration JSON onto three levels: the top level carries the id, name
 * and tag, and two nested objects carry colours and image names. The nested classes have getters
 * only, and names such as getNav_bar_icon_color give the keys, here nav_bar_icon_color, so the
 * Java names must keep their underscores to match the file. Every value stays a plain string;
 * nothing here parses a colour or checks that an image file exists.
 */
package net.evretro.hsj.model.theme;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The config.json of a downloaded theme package: the colours (as "#rrggbb" text) and the image
 * file names (relative to the theme folder) that replace the built-in look.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomThemeConfig {
    private int id;
    private String themeName;
    private String themeTag;
    /**
     * Null when the file has no "color" object, so check it before reading any colour.
     */
    private Color color;
    /**
     * Null when the file has no "image" object; check it before reading a file name.
     */
    private Image image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setThemeTag(String themeTag) {
        this.themeTag = themeTag;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * All sixteen values are strings kept as written in the file, such as "#ff3366"; an absent key
     * leaves its field null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Color {
        /**
         * The nav_bar_ keys cover the icon, title indicator, selected and unselected titles, text,
         * background, and the button background and text in both selected and plain states.
         */
        private String nav_bar_icon_color;
        private String common_button_background_color;
        private String nav_bar_title_indicator_color;
        private String nav_bar_title_selected_color;
        private String nav_bar_title_unselected_color;
        private String nav_bar_text_color;
        private String nav_bar_bg_color;
        private String nav_bar_button_background_selected_color;
        private String nav_bar_button_background_color;
        private String nav_bar_button_text_selected_color;
        private String nav_bar_button_text_color;
        /**
         * The mine_ and tabbar_ keys follow the same pattern of one field per key.
         */
        private String mine_signature_color;
        private String mine_text_color;
        private String mine_bg_color;
        private String tabbar_text_selected_color;
        private String tabbar_text_unselected_color;

        public String getNav_bar_icon_color() {
            return nav_bar_icon_color;
        }

        public String getCommon_button_background_color() {
            return common_button_background_color;
        }

        public String getNav_bar_title_indicator_color() {
            return nav_bar_title_indicator_color;
        }

        public String getNav_bar_title_selected_color() {
            return nav_bar_title_selected_color;
        }

        public String getNav_bar_title_unselected_color() {
            return nav_bar_title_unselected_color;
        }

        public String getNav_bar_text_color() {
            return nav_bar_text_color;
        }

        public String getNav_bar_bg_color() {
            return nav_bar_bg_color;
        }

        public String getNav_bar_button_background_selected_color() {
            return nav_bar_button_background_selected_color;
        }

        public String getNav_bar_button_background_color() {
            return nav_bar_button_background_color;
        }

        public String getNav_bar_button_text_selected_color() {
            return nav_bar_button_text_selected_color;
        }

        public String getNav_bar_button_text_color() {
            return nav_bar_button_text_color;
        }

        public String getMine_signature_color() {
            return mine_signature_color;
        }

        public String getMine_text_color() {
            return mine_text_color;
        }

        public String getMine_bg_color() {
            return mine_bg_color;
        }

        public String getTabbar_text_selected_color() {
            return tabbar_text_selected_color;
        }

        public String getTabbar_text_unselected_color() {
            return tabbar_text_unselected_color;
        }
    }

    /**
     * Fifteen file names, each a plain string, left null when its key is absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Image {
        private String nav_bar_bg;
        /**
         * The _pad keys sit beside nav_bar_bg, mine_bg and tabbar_bg as separate entries, so a
         * file may set one without the other.
         */
        private String nav_bar_bg_pad;
        private String mine_bg;
        private String mine_bg_pad;
        private String tab_home;
        private String tab_home_selected;
        private String tab_message;
        private String tab_message_selected;
        private String tab_more;
        private String tab_more_selected;
        /**
         * tab_paint is the only tab key with no _selected partner; home, message, more and search
         * each have one.
         */
        private String tab_paint;
        private String tab_search;
        private String tab_search_selected;
        private String tabbar_bg;
        private String tabbar_bg_pad;

        public String getNav_bar_bg() {
            return nav_bar_bg;
        }

        public String getNav_bar_bg_pad() {
            return nav_bar_bg_pad;
        }

        public String getMine_bg() {
            return mine_bg;
        }

        public String getMine_bg_pad() {
            return mine_bg_pad;
        }

        public String getTab_home() {
            return tab_home;
        }

        public String getTab_home_selected() {
            return tab_home_selected;
        }

        public String getTab_message() {
            return tab_message;
        }

        public String getTab_message_selected() {
            return tab_message_selected;
        }

        public String getTab_more() {
            return tab_more;
        }

        public String getTab_more_selected() {
            return tab_more_selected;
        }

        public String getTab_paint() {
            return tab_paint;
        }

        public String getTab_search() {
            return tab_search;
        }

        public String getTab_search_selected() {
            return tab_search_selected;
        }

        public String getTabbar_bg() {
            return tabbar_bg;
        }

        public String getTabbar_bg_pad() {
            return tabbar_bg_pad;
        }
    }
}
