/*
 * Plain data holder that Jackson fills through its setters from one JSON object of sizes, links,
 * identifiers, timestamps and counters. Unknown properties are skipped instead of failing the
 * read, so extra fields in a response do not break parsing. No method does more than read or write
 * one field.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudItem {
    /**
     * The integer fields are primitives, so a property missing from the JSON leaves them at 0, and
     * a caller cannot tell absent from zero.
     */
    private int coverHeight;
    private String coverUrl;
    private int coverWidth;
    /**
     * Timestamps stay as the raw strings from the JSON; nothing here parses them, so any
     * comparison or formatting falls to the caller.
     */
    private String createTime;
    private int draftId;
    private String fileUrl;
    private int id;
    private String name;
    private int syncCount;
    private String updateTime;
    private int userId;
    /**
     * The String fields stay null when their property is absent.
     */
    private String uuid;
    private int version;

    public int getCoverHeight() {
        return coverHeight;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDraftId() {
        return draftId;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getSyncCount() {
        return syncCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVersion() {
        return this.version;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDraftId(int draftId) {
        this.draftId = draftId;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSyncCount(int syncCount) {
        this.syncCount = syncCount;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
