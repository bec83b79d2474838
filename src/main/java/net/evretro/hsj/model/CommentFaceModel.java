/*
 * Holds a path string and a list of sticker items, each with an integer id and a name, read from
 * JSON by Jackson.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A set of comment stickers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentFaceModel {
    private String emojiPath;
    /**
     * Null when the JSON has no emojiList key, so callers should check before iterating.
     */
    private List<FaceItem> emojiList;

    public String getEmojiPath() {
        return emojiPath;
    }

    public List<FaceItem> getEmojiList() {
        return emojiList;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FaceItem {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
