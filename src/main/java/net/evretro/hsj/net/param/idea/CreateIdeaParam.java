/*
 * Mutable request for creating an entry in the idea package. The constructor sets only userId,
 * from AppState2.currentUser; every other field starts at null or 0 until the caller fills it
 * through the public fields or the setters. It expects a plain ResultBase under code 106003.
 * UpdateIdeaParam carries the same fields plus ideaId and user-id accessors.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class CreateIdeaParam implements IParam {
    public int userId;
    public String name;
    public String summary;
    /**
     * activeStartTime and activeEndTime are plain strings; no format or ordering between them is
     * checked here.
     */
    public String activeStartTime;
    public String activeEndTime;
    public String draftId;
    /**
     * isActive is an int and stays 0 unless setIsActive or a direct assignment changes it.
     */
    public int isActive;
    public String coverUrl;
    public String content;
    /**
     * content and fullContent are separate strings; nothing here keeps them in step.
     */
    public String fullContent;
    public String draftUrl;

    /**
     * Creating this while AppState2.currentUser is null throws NullPointerException.
     */
    public CreateIdeaParam() {
        userId = AppState2.currentUser.getId();
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }

    /**
     * Accessors are plain reads and writes with no checks; because the fields are public too, both
     * routes change the same state.
     */
    public String getActiveEndTime() {
        return activeEndTime;
    }

    public String getActiveStartTime() {
        return activeStartTime;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getDraftUrl() {
        return draftUrl;
    }

    public String getFullContent() {
        return fullContent;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setActiveEndTime(String activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public void setActiveStartTime(String activeStartTime) {
        this.activeStartTime = activeStartTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setDraftUrl(String draftUrl) {
        this.draftUrl = draftUrl;
    }

    public void setFullContent(String fullContent) {
        this.fullContent = fullContent;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 106003;
    }
}
