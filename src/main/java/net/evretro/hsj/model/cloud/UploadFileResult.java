/*
 * Response object whose data holds an uploaded file's id, file URL and cover URL, on top of the
 * fields ResultBase carries.
 */
package net.evretro.hsj.model.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadFileResult extends ResultBase {

	/**
	 * Declared as a non-static inner class, so each instance is bound to an enclosing
	 * UploadFileResult instance.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public class UploadFileModel {
		private String coverUrl;
		private String fileUrl;
		private int id;

		public String getCoverUrl() {
			return coverUrl;
		}

		public String getFileUrl() {
			return fileUrl;
		}

		public int getId() {
			return id;
		}

		public void setCoverUrl(String coverUrl) {
			this.coverUrl = coverUrl;
		}

		public void setFileUrl(String fileUrl) {
			this.fileUrl = fileUrl;
		}

		public void setId(int id) {
			this.id = id;
		}
	}

	/**
	 * Null until setData is called or the mapped JSON supplies it.
	 */
	private UploadFileModel data;

	public UploadFileModel getData() {
		return data;
	}

	public void setData(UploadFileModel data) {
		this.data = data;
	}

}
