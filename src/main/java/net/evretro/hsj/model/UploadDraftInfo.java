/*
 * Holds the shared state of one draft upload: the list of drafts and a current index, result URLs,
 * byte lengths, object counts, cover size and two flags. Every instance getter and setter is
 * synchronized on this object, so one thread can update progress while another reads it. Each call
 * is atomic on its own, but a read followed by a set is not, so callers doing read-then-update
 * must lock the instance themselves.
 */
package net.evretro.hsj.model;

import java.util.List;

import net.evretro.hsj.paint.model.DrawInfo;

import app.util3.SignatureHasher;

/**
 * A plain mutable holder with no validation: setters accept any value, including null lists, null
 * strings and negative counts or lengths.
 */
public class UploadDraftInfo {
    private String mName;
    private String mCoverUrl;
    private String mFileUrl;
    private String mUuid;
    /**
     * Stored by reference; nothing in this class ties mUploadIndex to the size of this list.
     */
    private List<DrawInfo> mUploadDrafts;
    /**
     * Starts at 0 and changes only through setmUploadIndex.
     */
    private int mUploadIndex = 0;
    /**
     * Both flags start false and are independent of each other: setting one never changes the
     * other, so each must be cleared separately.
     */
    private boolean isUploadingDraft = false;

    private boolean isCancelUpload = false;

    /**
     * 已上传文件大小
     */
    private long uploadDraftLength;
    /**
     * 已上传封面大小
     */
    private long uploadCoverLength;
    /**
     * 总带上传文件长度
     */
    private long totalLength;

    /**
     * 上传对象个数
     */
    private int uploadObjCount = 0;
    /**
     * 上传成功对象个数
     */
    private int uploadObjSuccessCount = 0;

    /**
     * 封面长度
     */
    private int coverWidth;
    /**
     * Set and read separately from coverWidth; no range or aspect ratio is enforced.
     */
    private int coverHeight;

    /**
     * Static and unsynchronized: it reads no instance state and just returns the result of
     * SignatureHasher.getSignatureHash.
     */
    public static String getRetStr() {
        return SignatureHasher.getSignatureHash();
    }

    public synchronized int getCoverHeight() {
        return coverHeight;
    }

    public synchronized int getCoverWidth() {
        return coverWidth;
    }

    public synchronized long getTotalLength() {
        return totalLength;
    }

    public synchronized long getUploadCoverLength() {
        return uploadCoverLength;
    }

    public synchronized long getUploadDraftLength() {
        return uploadDraftLength;
    }

    public synchronized int getUploadObjCount() {
        return uploadObjCount;
    }

    public synchronized int getUploadObjSuccessCount() {
        return uploadObjSuccessCount;
    }

    public synchronized String getmCoverUrl() {
        return mCoverUrl;
    }

    public synchronized String getmFileUrl() {
        return mFileUrl;
    }

    public synchronized String getmName() {
        return mName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are not guarded by
     * this object's lock.
     */
    public synchronized List<DrawInfo> getmUploadDrafts() {
        return mUploadDrafts;
    }

    public synchronized int getmUploadIndex() {
        return mUploadIndex;
    }

    public synchronized String getmUuid() {
        return mUuid;
    }

    public synchronized boolean isCancelUpload() {
        return isCancelUpload;
    }

    public synchronized boolean isUploadingDraft() {
        return isUploadingDraft;
    }

    public synchronized void setCancelUpload(boolean cancelUpload) {
        isCancelUpload = cancelUpload;
    }

    public synchronized void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public synchronized void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public synchronized void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public synchronized void setUploadCoverLength(long uploadCoverLength) {
        this.uploadCoverLength = uploadCoverLength;
    }

    public synchronized void setUploadDraftLength(long uploadDraftLength) {
        this.uploadDraftLength = uploadDraftLength;
    }

    public synchronized void setUploadObjCount(int uploadObjCount) {
        this.uploadObjCount = uploadObjCount;
    }

    /**
     * Kept apart from uploadObjCount; nothing here stops the success count from going above the
     * total count.
     */
    public synchronized void setUploadObjSuccessCount(int uploadObjSuccessCount) {
        this.uploadObjSuccessCount = uploadObjSuccessCount;
    }

    public synchronized void setUploadingDraft(boolean uploadingDraft) {
        isUploadingDraft = uploadingDraft;
    }

    public synchronized void setmCoverUrl(String mCoverUrl) {
        this.mCoverUrl = mCoverUrl;
    }

    public synchronized void setmFileUrl(String mFileUrl) {
        this.mFileUrl = mFileUrl;
    }

    public synchronized void setmName(String mName) {
        this.mName = mName;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getmUploadDrafts.
     */
    public synchronized void setmUploadDrafts(List<DrawInfo> mUploadDrafts) {
        this.mUploadDrafts = mUploadDrafts;
    }

    public synchronized void setmUploadIndex(int mUploadIndex) {
        this.mUploadIndex = mUploadIndex;
    }

    public synchronized void setmUuid(String mUuid) {
        this.mUuid = mUuid;
    }
}
