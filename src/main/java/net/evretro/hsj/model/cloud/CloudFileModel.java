/*
 * Describes one file in the cloud store, filled from JSON by Jackson and passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the twenty
 * fields from id to importId in the same order and with matching read and write types. A Parcel
 * carries no field names, so a shift in either list would misplace every later value. The fields
 * declared after toString, from domains to previewImageUrl, are set only through their setters or
 * JSON and are left out of the parcel. A copy rebuilt from a Parcel therefore has them null or
 * false.
 */
package net.evretro.hsj.model.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.StringDecrypter;

/**
 * Unknown JSON properties are skipped, so a server reply with extra keys still maps onto this
 * class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudFileModel implements Parcelable {
    private int id;
    private String productId;
    private int folderId;
    private String fileName;
    private int fileId;
    /**
     * Kept as long, so it goes through readLong and writeLong; using an int call on only one side
     * would shift the parcel layout for every later field.
     */
    private long fileSize;
    private int cate;
    private int userId;
    private int status;
    private String extParam;
    private String createTime;
    private int orderSeq;
    private int source;
    private int refCount;
    private String fileUrl;
    private String md5;
    private String coverUrl;
    private int coverHeight;
    private int coverWidth;
    private String importId;

    /**
     * Jackson needs this no-argument constructor to create the object before it calls the setters.
     */
    public CloudFileModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. For example, the third read is
     * folderId as an int because the third write is folderId as an int. A null string written with
     * writeString comes back as null.
     */
    protected CloudFileModel(Parcel in) {
        this.id = in.readInt();
        this.productId = in.readString();
        this.folderId = in.readInt();
        this.fileName = in.readString();
        this.fileId = in.readInt();
        this.fileSize = in.readLong();
        this.cate = in.readInt();
        this.userId = in.readInt();
        this.status = in.readInt();
        this.extParam = in.readString();
        this.createTime = in.readString();
        this.orderSeq = in.readInt();
        this.source = in.readInt();
        this.refCount = in.readInt();
        this.fileUrl = in.readString();
        this.md5 = in.readString();
        this.coverUrl = in.readString();
        this.coverHeight = in.readInt();
        this.coverWidth = in.readInt();
        this.importId = in.readString();
    }

    // Splits the value into bytes, XORs each with a fixed mask and joins the low bytes again
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x7cf9600e;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.productId);
        dest.writeInt(this.folderId);
        dest.writeString(this.fileName);
        dest.writeInt(this.fileId);
        dest.writeLong(this.fileSize);
        dest.writeInt(this.cate);
        dest.writeInt(this.userId);
        dest.writeInt(this.status);
        dest.writeString(this.extParam);
        dest.writeString(this.createTime);
        dest.writeInt(this.orderSeq);
        dest.writeInt(this.source);
        dest.writeInt(this.refCount);
        dest.writeString(this.fileUrl);
        dest.writeString(this.md5);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.coverHeight);
        dest.writeInt(this.coverWidth);
        dest.writeString(this.importId);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild objects from a
     * Parcel, so it must keep that name and those modifiers.
     */
    public static final Creator<CloudFileModel> CREATOR = new Creator<CloudFileModel>() {
        // Splits the value into bytes, XORs each with a fixed mask and joins the low bytes again
        private int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0xfe1fdcd8;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        @Override
        public CloudFileModel createFromParcel(Parcel source) {
            return new CloudFileModel(source);
        }

        @Override
        public CloudFileModel[] newArray(int size) {
            return new CloudFileModel[size];
        }
    };

    public int getCate() {
        return cate;
    }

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

    public String getExtParam() {
        return extParam;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getFolderId() {
        return folderId;
    }

    public int getId() {
        return id;
    }

    public String getImportId() {
        return importId;
    }

    public String getMd5() {
        return md5;
    }

    public int getOrderSeq() {
        return orderSeq;
    }

    public String getProductId() {
        return productId;
    }

    public int getRefCount() {
        return refCount;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public void setCate(int cate) {
        this.cate = cate;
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

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImportId(String importId) {
        this.importId = importId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOrderSeq(int orderSeq) {
        this.orderSeq = orderSeq;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRefCount(int refCount) {
        this.refCount = refCount;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Builds the text by pairing a label from StringDecrypter.decrypt with each field value,
        // in declaration order up to importId. A single quote follows each string field, and a
        // closing brace ends the text. Null strings appear as null, and the fields declared after
        // toString are not included.
        return StringDecrypter.decrypt("") + id +
                StringDecrypter.decrypt("") + productId + '\'' +
                StringDecrypter.decrypt("") + folderId +
                StringDecrypter.decrypt("") + fileName + '\'' +
                StringDecrypter.decrypt("") + fileId +
                StringDecrypter.decrypt("") + fileSize +
                StringDecrypter.decrypt("") + cate +
                StringDecrypter.decrypt("") + userId +
                StringDecrypter.decrypt("") + status +
                StringDecrypter.decrypt("") + extParam + '\'' +
                StringDecrypter.decrypt("") + createTime + '\'' +
                StringDecrypter.decrypt("") + orderSeq +
                StringDecrypter.decrypt("") + source +
                StringDecrypter.decrypt("") + refCount +
                StringDecrypter.decrypt("") + fileUrl + '\'' +
                StringDecrypter.decrypt("") + md5 + '\'' +
                StringDecrypter.decrypt("") + coverUrl + '\'' +
                StringDecrypter.decrypt("") + coverHeight +
                StringDecrypter.decrypt("") + coverWidth +
                StringDecrypter.decrypt("") + importId + '\'' +
                '}';
    }

    /**
     * Stays null unless set. The getter returns this same list, so changes made through it reach
     * the model.
     */
    private ArrayList<String> domains;
    /**
     * Only stored and returned; nothing in this class reads or compares it.
     */
    private String oriIp;
    /**
     * Defaults to false and, like the other fields below, is dropped when the object goes through
     * a Parcel.
     */
    private boolean needReplacToRecallIp;
    private boolean downloadNextFile;
    /**
     * Independent of coverUrl; no method here derives one URL from another.
     */
    private String thumbImageUrl;
    private String previewImageUrl;

    public ArrayList<String> getDomains() {
        return domains;
    }

    public void setDomains(ArrayList<String> domains) {
        this.domains = domains;
    }

    public String getOriIp() {
        return oriIp;
    }

    public void setOriIp(String oriIp) {
        this.oriIp = oriIp;
    }

    public boolean isNeedReplacToRecallIp() {
        return needReplacToRecallIp;
    }

    public void setNeedReplacToRecallIp(boolean needReplacToRecallIp) {
        this.needReplacToRecallIp = needReplacToRecallIp;
    }

    public boolean isDownloadNextFile() {
        return downloadNextFile;
    }

    public void setDownloadNextFile(boolean downloadNextFile) {
        this.downloadNextFile = downloadNextFile;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }
}
