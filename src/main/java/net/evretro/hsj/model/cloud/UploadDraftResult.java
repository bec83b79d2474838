/*
 * Response object that adds one integer draft id to the fields ResultBase carries; Jackson skips
 * unknown JSON properties.
 */
package net.evretro.hsj.model.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadDraftResult extends ResultBase {

	private int draftId;

	public int getDraftId() {
		return draftId;
	}

	public void setDraftId(int draftId) {
		this.draftId = draftId;
	}

}
