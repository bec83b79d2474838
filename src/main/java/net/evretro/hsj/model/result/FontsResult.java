/*
 * Holds a font list bound from JSON: a count next to a list of FontResult entries. Each entry
 * pairs server fields with three local download-tracking fields that JSON never fills.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FontsResult {

    /**
     * Stored as sent; nothing here checks it against the size of fonts.
     */
    public int count;
    public List<FontResult> fonts;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FontResult {

        public String id;
        public String name;
        public String filePath;
        /**
         * Kept as text, so any size arithmetic needs parsing by the caller.
         */
        public String fileSize;

        @JsonIgnore
        public int downloadState = 0;
        @JsonIgnore
        public String localPath = "";
        @JsonIgnore
        public float downloadProgress = 0F;

        /**
         * Overwrites all seven fields from other, local download state included, so this object
         * takes on the other's progress and path; strings are shared references, and a null other
         * throws NullPointerException on the first read.
         */
        public void copyValueFrom(FontResult other) {
            id = other.id;
            name = other.name;
            filePath = other.filePath;
            fileSize = other.fileSize;
            downloadState = other.downloadState;
            localPath = other.localPath;
            downloadProgress = other.downloadProgress;
        }

        public float getDownloadProgress() {
            return downloadProgress;
        }

        public int getDownloadState() {
            return downloadState;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getId() {
            return id;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getName() {
            return name;
        }

        public void setDownloadProgress(float downloadProgress) {
            this.downloadProgress = downloadProgress;
        }

        public void setDownloadState(int downloadState) {
            this.downloadState = downloadState;
        }

        public void setFilePath(String filepath) {
            this.filePath = filepath;
        }

        public void setFileSize(String filesize) {
            this.fileSize = filesize;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public int getCount() {
        return count;
    }

    public List<FontResult> getFonts() {
        return fonts;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFonts(List<FontResult> fonts) {
        this.fonts = fonts;
    }
}
