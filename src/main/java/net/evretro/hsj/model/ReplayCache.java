/*
 * Records a cached replay file's path, its length as a long so sizes past the int range fit, and
 * its creation time kept as a string.
 */
package net.evretro.hsj.model;

public class ReplayCache {

	private String createTime;
	private long fileLength;
	private String filePath;

	public String getCreateTime() {
		return createTime;
	}

	public long getFileLength() {
		return fileLength;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
