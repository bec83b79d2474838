/*
 * Reads a share card reply: the card sits under "data" as a nested ShareCardInfo, whose type,
 * title, description, cover address and link Jackson copies straight from the JSON through the
 * setters. Undeclared keys are skipped at both levels, because each class carries its own
 * ignoreUnknown annotation.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareCardResult extends ResultBase {
    /**
     * Null when the reply has no "data" key, so check it before reading the card.
     */
    private ShareCardInfo data;

    public ShareCardInfo getData() {
        return data;
    }

    public void setData(ShareCardInfo data) {
        this.data = data;
    }

    /**
     * Static, so Jackson can build it without an enclosing ShareCardResult instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ShareCardInfo {
        /**
         * Left at 0 when the key is absent; nothing here checks the value.
         */
        private int type;
        private String title;
        private String description;
        private String coverUrl;
        private String link;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getLink() {
            return link;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
