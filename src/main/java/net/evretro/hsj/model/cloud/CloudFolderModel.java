/*
 * Holds one folder's fields as read from JSON by Jackson, plus client-side paging and view state:
 * a page number, whether more pages remain, a loading marker and an expanded flag. It also holds
 * the list of file entries loaded so far. Two getters change what is stored: a negative file count
 * reads as zero, and a folder whose id is 0 always reads as expanded. The file list may contain an
 * entry with id -1, which getLoadMoreFileModel finds.
 */
package net.evretro.hsj.model.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * JSON properties with no matching field are skipped instead of making the mapping fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudFolderModel {

	private int id;
	private String name;
	private String createTime;
	private int fileCount;
	private long fileSize;
	/**
	 * Starts true, so a new folder counts as having pages left to fetch until setHasMore(false) is
	 * called.
	 */
	private boolean hasMore = true;
	private int orderId;
	private int orderSeq;
	/**
	 * Starts at 0, and nothing in this class advances it; callers change it through setPageNo.
	 */
	private int pageNo = 0;
	private int cate;
	private int userId;
	private int status;
	private boolean expand;
	private int isLoading = 0;

	/**
	 * Null until setFiles is called or the JSON supplies it; getLoadMoreFileModel allows for the
	 * null case.
	 */
	private ArrayList<CloudFileModel> files;

	public int getCate() {
		return cate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getFileCount() {
		// Clamps negative counts, so a stored -1 is returned as 0.
		return Math.max(fileCount, 0);
	}

	public long getFileSize() {
		return fileSize;
	}

	public ArrayList<CloudFileModel> getFiles() {
		return files;
	}

	public int getId() {
		return id;
	}

	public int getIsLoading() {
		return isLoading;
	}

	public CloudFileModel getLoadMoreFileModel() {
		if (files != null) {
			for (int i = 0; i < files.size(); i++) {
				// Returns the first entry whose id is -1, and any later entry with that id is
				// never reached; the method returns null if the list is null or has no such entry.
				if (-1 == files.get(i).getId()) {
					return files.get(i);
				}
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getOrderSeq() {
		return orderSeq;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getStatus() {
		return status;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isExpand() {
		// Id 0 overrides the stored flag, so calling setExpand(false) on that folder has no
		// visible effect.
		if (id == 0) {
			return true;
		}
		return expand;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setCate(int cate) {
		this.cate = cate;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFiles(ArrayList<CloudFileModel> files) {
		this.files = files;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsLoading(int isLoading) {
		this.isLoading = isLoading;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOrderSeq(int orderSeq) {
		this.orderSeq = orderSeq;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
