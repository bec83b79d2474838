/*
 * Jackson-bound response that adds a draft id to ResultBase; unknown JSON properties are ignored
 * instead of failing deserialization.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadDraftResult extends ResultBase{
    private int draftId;

    public int getDraftId() {
        return draftId;
    }

    public void setDraftId(int draftId) {
        this.draftId = draftId;
    }
}
