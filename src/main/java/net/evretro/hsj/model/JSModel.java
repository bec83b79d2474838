/*
 * Plain data holders annotated for Jackson JSON binding, several of which also cross Android
 * component boundaries as Parcelable objects. Jackson builds each nested class through its
 * no-argument constructor and bean accessors, and every nested class is marked to skip JSON
 * properties it does not declare, so extra properties never break parsing. Each Parcelable class
 * pairs a writeToParcel method with a Parcel constructor that must read the same fields in the
 * same order and types, and exposes a CREATOR the framework uses to rebuild it. Field initializers
 * act as defaults only for objects made by the no-argument constructor, because the Parcel
 * constructors overwrite every field they read.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import app.text.TextCodec;

/**
 * Serves only as a namespace. It has no fields or methods of its own, and every type inside is a
 * static nested class, so any of them can be created without an outer JSModel instance.
 */
public class JSModel {

    /**
     * Wraps a single User under a user property, so the JSON this binds keeps the user fields one
     * object deeper rather than at the top level.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserModel {

        /**
         * Stays null when the JSON has no user property, so callers of getUser must handle a null
         * result.
         */
        private User user;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * After Jackson binding, numeric properties that are absent from the JSON stay 0 and
         * absent strings stay null.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class User {
            private String avatar;
            private int    id;
            private int    level;
            private String nick;

            public String getAvatar() {
                return avatar;
            }

            public int getId() {
                return id;
            }

            public int getLevel() {
                return level;
            }

            public String getNick() {
                return nick;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }
        }
    }

    /*Report base info model*/
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReportModel implements Parcelable {
        /**
         * The declared order here is not the parcel order: writeToParcel writes targetValue and
         * targetType first, then the two strings, and the Parcel constructor follows that write
         * order.
         */
        private String reportUserNick;
        private String reportTypeStr;
        private int    targetValue;
        private int    targetType;

        /**
         * Jackson needs this empty constructor, builds the object with it and then calls the
         * setters. The Parcel constructor further down is the only other way to create an
         * instance.
         */
        public ReportModel() {
        }

        public String getReportTypeStr() {
            return reportTypeStr;
        }

        public String getReportUserNick() {
            return reportUserNick;
        }

        public int getTargetType() {
            return targetType;
        }

        public int getTargetValue() {
            return targetValue;
        }

        public void setReportTypeStr(String reportTypeStr) {
            this.reportTypeStr = reportTypeStr;
        }

        public void setReportUserNick(String reportUserNick) {
            this.reportUserNick = reportUserNick;
        }

        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }

        public void setTargetValue(int targetValue) {
            this.targetValue = targetValue;
        }

        /**
         * Joins decoded label strings with the four field values and closes the text with a brace;
         * the nick and the type text are each followed by a single quote. A null field prints as
         * the word null rather than throwing, because string concatenation converts null that way.
         */
        @Override
        public String toString() {
            return  TextCodec.decryptText("")+targetValue+
                    TextCodec.decryptText("")+targetType+
                    TextCodec.decryptText("")+reportUserNick+'\''+
                    TextCodec.decryptText("")+reportTypeStr+'\''+
                    "}";
        }

        /**
         * Returns 0 because nothing written into the parcel is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the two ints first and then the two strings. The Parcel constructor reads in
         * exactly this order, so adding, removing or reordering a field means changing both places
         * together, or every later read picks up the wrong value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.targetValue);
            dest.writeInt(this.targetType);
            dest.writeString(this.reportUserNick);
            dest.writeString(this.reportTypeStr);
        }

        /**
         * Mirrors writeToParcel step by step. Null strings survive the round trip, because Parcel
         * records a null marker for them and readString returns null again.
         */
        public ReportModel(Parcel in) {
            this.targetValue = in.readInt();
            this.targetType = in.readInt();
            this.reportUserNick = in.readString();
            this.reportTypeStr = in.readString();
        }

        /**
         * The framework looks up this public static field by its name to rebuild instances from a
         * parcel; newArray only allocates an array of the requested size with every slot null.
         */
        public static final Parcelable.Creator<ReportModel> CREATOR = new Parcelable.Creator<ReportModel>() {
            @Override
            public ReportModel createFromParcel(Parcel source) {
                return new ReportModel(source);
            }

            @Override
            public ReportModel[] newArray(int size) {
                return new ReportModel[size];
            }
        };
    }

    /**
     * Carries one message id string, which may be null both after JSON binding and after a parcel
     * round trip.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FeedbackSubmittedModel implements Parcelable {
        private String messageId;

        public FeedbackSubmittedModel() {
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The only value written, so the Parcel constructor reads exactly one string back.
            dest.writeString(this.messageId);
        }

        public FeedbackSubmittedModel(Parcel in) {
            this.messageId = in.readString();
        }

        public static final Creator<FeedbackSubmittedModel> CREATOR = new Creator<FeedbackSubmittedModel>() {
            @Override
            public FeedbackSubmittedModel createFromParcel(Parcel source) {
                return new FeedbackSubmittedModel(source);
            }

            @Override
            public FeedbackSubmittedModel[] newArray(int size) {
                return new FeedbackSubmittedModel[size];
            }
        };
    }

    /**
     * Holds a list of URL strings for display; the same list object is stored and handed out, with
     * no copy taken on either side.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DownloadPsdSuccessModel implements Parcelable {
        private ArrayList<String> showUrls;

        public DownloadPsdSuccessModel() {
        }

        /**
         * Returns the stored list itself, so any change a caller makes to it also changes this
         * model.
         */
        public ArrayList<String> getShowUrls() {
            return showUrls;
        }

        public void setShowUrls(ArrayList<String> showUrls) {
            this.showUrls = showUrls;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null list is written as a null marker and comes back from createStringArrayList as
            // null, not as an empty list, so readers must still check for null after a round trip.
            dest.writeStringList(this.showUrls);
        }

        public DownloadPsdSuccessModel(Parcel in) {
            // Builds a fresh ArrayList from the parcel data, so the rebuilt object never shares
            // its list with the object that was written.
            this.showUrls = in.createStringArrayList();
        }

        public static final Creator<DownloadPsdSuccessModel> CREATOR = new Creator<DownloadPsdSuccessModel>() {
            @Override
            public DownloadPsdSuccessModel createFromParcel(Parcel source) {
                return new DownloadPsdSuccessModel(source);
            }

            @Override
            public DownloadPsdSuccessModel[] newArray(int size) {
                return new DownloadPsdSuccessModel[size];
            }
        };

        /**
         * Declared after CREATOR here; the order of members in the class has no effect on the
         * parcel layout, which only writeToParcel and the Parcel constructor define.
         */
        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Pairs a string order id with a list of file URLs; unlike QueryTemplates and several install
     * models below, the order id here is text, not an int.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DownloadPsdModel implements Parcelable {
        private String orderId;
        /**
         * May be null after JSON binding when the property is missing, and a null list stays null
         * through the parcel.
         */
        private ArrayList<String> fileUrls;

        public DownloadPsdModel() {
        }

        public ArrayList<String> getFileUrls() {
            return fileUrls;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setFileUrls(ArrayList<String> fileUrls) {
            this.fileUrls = fileUrls;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the order id first and the list second; the Parcel constructor reads them in the
         * same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orderId);
            dest.writeStringList(this.fileUrls);
        }

        /**
         * The string must be read before the list, matching the write order, or the list data
         * would be read as the order id.
         */
        public DownloadPsdModel(Parcel in) {
            this.orderId = in.readString();
            this.fileUrls = in.createStringArrayList();
        }

        public static final Creator<DownloadPsdModel> CREATOR = new Creator<DownloadPsdModel>() {
            @Override
            public DownloadPsdModel createFromParcel(Parcel source) {
                return new DownloadPsdModel(source);
            }

            @Override
            public DownloadPsdModel[] newArray(int size) {
                return new DownloadPsdModel[size];
            }
        };
    }

    /**
     * Describes one uploaded file by name, file URL and two image URLs; all four are strings that
     * may be null, and the parcel carries each of them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UploadPsdItem implements Parcelable {
        private String fileName;
        private String fileUrl;
        private String thumbImageUrl;
        private String previewImageUrl;

        public UploadPsdItem() {
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getPreviewImageUrl() {
            return previewImageUrl;
        }

        public String getThumbImageUrl() {
            return thumbImageUrl;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
        }

        public void setThumbImageUrl(String thumbImageUrl) {
            this.thumbImageUrl = thumbImageUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is name, file URL, thumbnail URL, preview URL, which differs from the
         * accessor order below; the Parcel constructor uses this same write order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fileName);
            dest.writeString(this.fileUrl);
            dest.writeString(this.thumbImageUrl);
            dest.writeString(this.previewImageUrl);
        }

        /**
         * Reads the four strings back in write order; swapping any two reads would silently
         * exchange two URLs without any error.
         */
        public UploadPsdItem(Parcel in) {
            this.fileName = in.readString();
            this.fileUrl = in.readString();
            this.thumbImageUrl = in.readString();
            this.previewImageUrl = in.readString();
        }

        public static final Creator<UploadPsdItem> CREATOR = new Creator<UploadPsdItem>() {
            @Override
            public UploadPsdItem createFromParcel(Parcel source) {
                return new UploadPsdItem(source);
            }

            @Override
            public UploadPsdItem[] newArray(int size) {
                return new UploadPsdItem[size];
            }
        };
    }

    /**
     * Upload settings that may nest further UploadV2Model instances as a cover, a thumbnail and a
     * preview, each with its own settings. Jackson and Parcel both handle this nesting
     * recursively, and any of the three children may be null. The children must not form a cycle
     * back to an ancestor, because writeToParcel recurses into all three and toString recurses
     * into coverModel.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UploadV2Model implements Parcelable {

        private String productUserNick;
        private String folderName;
        /**
         * The explicit zeros match the int default, so an omitted JSON property and an explicit 0
         * look the same to any reader of these four values.
         */
        private int ossBucket  = 0;
        private int ossScene   = 0;
        private int ossType    = 0;
        private int space      = 0;
        /**
         * Starts non-null for objects built by the no-argument constructor; JSON that sends an
         * explicit null still replaces it with null through the setter.
         */
        private String suffix = "";
        private int rateW;
        private int rateH;
        /**
         * The float fields keep fractional values through both JSON and the parcel, which writes
         * them with writeFloat.
         */
        private float maxSize;
        private float compressSize;
        /**
         * A child of the same type; on the parcel it is written inline with its own class name, or
         * as a null marker when there is no cover.
         */
        private UploadV2Model coverModel;
        private int    maxCount;
        private boolean showLoading;
        private boolean mergeToOneFile;
        private int     selectCopyrightType;
        private boolean protectCopyright;
        private int width;
        private int height;
        /**
         * True unless JSON or a parcel sets it false; the parcel carries it as one byte near the
         * end of the layout.
         */
        private boolean showProgress = true;
        private boolean originPic;
        /**
         * Parceled after width and height, but neither this nor previewModel appears in toString,
         * unlike coverModel.
         */
        private UploadV2Model thumbModel;
        private UploadV2Model previewModel;
        /**
         * False by default; it is the last value in the parcel layout, so fields added after it
         * must be appended after its read too.
         */
        private boolean       limitScale = false;

        /**
         * Used by Jackson; all field initializers above apply only to objects created through this
         * constructor.
         */
        public UploadV2Model() {
        }

        public float getCompressSize() {
            return compressSize;
        }

        public UploadV2Model getCoverModel() {
            return coverModel;
        }

        public String getFolderName() {
            return folderName;
        }

        public int getHeight() {
            return height;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public float getMaxSize() {
            return maxSize;
        }

        public int getOssBucket() {
            return ossBucket;
        }

        public int getOssScene() {
            return ossScene;
        }

        public int getOssType() {
            return ossType;
        }

        public UploadV2Model getPreviewModel() {
            return previewModel;
        }

        public String getProductUserNick() {
            return productUserNick;
        }

        public int getRateH() {
            return rateH;
        }

        public int getRateW() {
            return rateW;
        }

        public int getSelectCopyrightType() {
            return selectCopyrightType;
        }

        public int getSpace() {
            return space;
        }

        public String getSuffix() {
            return suffix;
        }

        public UploadV2Model getThumbModel() {
            return thumbModel;
        }

        public int getWidth() {
            return width;
        }

        public boolean isLimitScale() {
            return limitScale;
        }

        public boolean isMergeToOneFile() {
            return mergeToOneFile;
        }

        public boolean isOriginPic() {
            return originPic;
        }

        public boolean isProtectCopyright() {
            return protectCopyright;
        }

        public boolean isShowLoading() {
            return showLoading;
        }

        public boolean isShowProgress() {
            return showProgress;
        }

        public void setCompressSize(float compressSize) {
            this.compressSize = compressSize;
        }

        public void setCoverModel(UploadV2Model coverModel) {
            this.coverModel = coverModel;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLimitScale(boolean limitScale) {
            this.limitScale = limitScale;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setMaxSize(float maxSize) {
            this.maxSize = maxSize;
        }

        public void setMergeToOneFile(boolean mergeToOneFile) {
            this.mergeToOneFile = mergeToOneFile;
        }

        public void setOriginPic(boolean originPic) {
            this.originPic = originPic;
        }

        public void setOssBucket(int ossBucket) {
            this.ossBucket = ossBucket;
        }

        public void setOssScene(int ossScene) {
            this.ossScene = ossScene;
        }

        public void setOssType(int ossType) {
            this.ossType = ossType;
        }

        public void setPreviewModel(UploadV2Model previewModel) {
            this.previewModel = previewModel;
        }

        public void setProductUserNick(String productUserNick) {
            this.productUserNick = productUserNick;
        }

        public void setProtectCopyright(boolean protectCopyright) {
            this.protectCopyright = protectCopyright;
        }

        public void setRateH(int rateH) {
            this.rateH = rateH;
        }

        public void setRateW(int rateW) {
            this.rateW = rateW;
        }

        public void setSelectCopyrightType(int selectCopyrightType) {
            this.selectCopyrightType = selectCopyrightType;
        }

        public void setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
        }

        public void setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
        }

        public void setSpace(int space) {
            this.space = space;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setThumbModel(UploadV2Model thumbModel) {
            this.thumbModel = thumbModel;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * Joins decoded labels with a subset of the fields and ends with a brace. coverModel is
         * included through its own toString, so a cover chain prints nested and a null cover
         * prints as null. Width, height, productUserNick, thumbModel, previewModel and every
         * boolean except limitScale are left out.
         */
        @Override
        public String toString() {
            return TextCodec.decryptText("")+folderName+'\''+
                    TextCodec.decryptText("")+ossBucket+
                    TextCodec.decryptText("")+ossScene+
                    TextCodec.decryptText("")+ossType+
                    TextCodec.decryptText("")+space+
                    TextCodec.decryptText("")+ suffix+'\''+
                    TextCodec.decryptText("")+ rateW+
                    TextCodec.decryptText("")+ rateH+
                    TextCodec.decryptText("")+ maxSize+
                    TextCodec.decryptText("")+ compressSize+
                    TextCodec.decryptText("")+ maxCount+
                    TextCodec.decryptText("")+ coverModel+
                    TextCodec.decryptText("")+ maxCount+
                    TextCodec.decryptText("")+ limitScale+
                    '}';
        }

        /**
         * Returns 0 because none of the written values, including the nested models, is a file
         * descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Writes 24 values in a fixed sequence of strings, ints, floats, three nested parcelables
         * and booleans stored as one byte each, 1 for true and 0 for false. The Parcel constructor
         * must read exactly the same sequence with the same types; the flags are passed down so
         * the nested writes match the outer call. To add a field, append it here and at the same
         * position in the constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.folderName);
            dest.writeInt(this.ossBucket);
            dest.writeInt(this.ossScene);
            dest.writeInt(this.ossType);
            dest.writeInt(this.space);
            dest.writeString(this.suffix);
            dest.writeInt(this.rateW);
            dest.writeInt(this.rateH);
            dest.writeFloat(this.maxSize);
            dest.writeFloat(this.compressSize);
            // The first nested write; a null cover writes only a marker, which readParcelable
            // later turns back into null.
            dest.writeParcelable(this.coverModel, flags);
            dest.writeInt(this.maxCount);
            dest.writeByte(this.showLoading ? (byte) 1 : (byte) 0);
            dest.writeByte(this.mergeToOneFile ? (byte) 1 : (byte) 0);
            dest.writeInt(this.selectCopyrightType);
            dest.writeByte(this.protectCopyright ? (byte) 1 : (byte) 0);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            // The thumbnail and preview are written after width and height, not next to the cover,
            // and the reads follow that same spacing.
            dest.writeParcelable(this.thumbModel, flags);
            dest.writeParcelable(this.previewModel, flags);
            dest.writeString(this.productUserNick);
            dest.writeByte(this.showProgress ? (byte) 1 : (byte) 0);
            dest.writeByte(this.originPic ? (byte) 1 : (byte) 0);
            dest.writeByte(this.limitScale ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads the same 24 values in write order. Any nonzero byte reads back as true, which
         * matches the 1 or 0 written above; the field initializers run first but are all
         * overwritten here.
         */
        public UploadV2Model(Parcel in) {
            this.folderName = in.readString();
            this.ossBucket = in.readInt();
            this.ossScene = in.readInt();
            this.ossType = in.readInt();
            this.space = in.readInt();
            this.suffix = in.readString();
            this.rateW = in.readInt();
            this.rateH = in.readInt();
            this.maxSize = in.readFloat();
            this.compressSize = in.readFloat();
            // Uses this class's own class loader, which can resolve the UploadV2Model class name
            // stored for the nested value.
            this.coverModel = in.readParcelable(UploadV2Model.class.getClassLoader());
            this.maxCount = in.readInt();
            this.showLoading = in.readByte() != 0;
            this.mergeToOneFile = in.readByte() != 0;
            this.selectCopyrightType = in.readInt();
            this.protectCopyright = in.readByte() != 0;
            this.width = in.readInt();
            this.height = in.readInt();
            this.thumbModel = in.readParcelable(UploadV2Model.class.getClassLoader());
            this.previewModel = in.readParcelable(UploadV2Model.class.getClassLoader());
            this.productUserNick = in.readString();
            this.showProgress = in.readByte() != 0;
            this.originPic = in.readByte() != 0;
            this.limitScale = in.readByte() != 0;
        }

        /**
         * Rebuilds each nested model through the same constructor, so the parcel rules apply at
         * every level of nesting.
         */
        public static final Parcelable.Creator<UploadV2Model> CREATOR = new Parcelable.Creator<UploadV2Model>() {
            @Override
            public UploadV2Model createFromParcel(Parcel source) {
                return new UploadV2Model(source);
            }

            @Override
            public UploadV2Model[] newArray(int size) {
                return new UploadV2Model[size];
            }
        };
    }

    /**
     * Select work model
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SelectWorkModel implements Parcelable {
        /**
         * Zero unless JSON or the parcel sets it; the parcel writes workId before url.
         */
        private int    workId = 0;
        private String url;

        /**
         * Used by Jackson; the Parcel constructor overwrites workId with the value it reads, so
         * the zero default does not apply on that path.
         */
        public SelectWorkModel() {
        }

        public String getUrl() {
            return url;
        }

        public int getWorkId() {
            return workId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWorkId(int workId) {
            this.workId = workId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the int before the string; the Parcel constructor reads them in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.workId);
            dest.writeString(this.url);
        }

        public SelectWorkModel(Parcel in) {
            this.workId = in.readInt();
            this.url = in.readString();
        }

        public static final Creator<SelectWorkModel> CREATOR = new Creator<SelectWorkModel>() {
            @Override
            public SelectWorkModel createFromParcel(Parcel source) {
                return new SelectWorkModel(source);
            }

            @Override
            public SelectWorkModel[] newArray(int size) {
                return new SelectWorkModel[size];
            }
        };
    }

    /**
     * Three int indicators, each 0 unless set. The class is not Parcelable, so it can only be
     * filled by JSON or by the setters.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BuyProductToCloudModel {
        private int hasBrush = 0;
        private int hasPic = 0;
        private int hasDraft = 0;

        public int getHasBrush() {
            return hasBrush;
        }

        public int getHasDraft() {
            return hasDraft;
        }

        public int getHasPic() {
            return hasPic;
        }

        public void setHasBrush(int hasBrush) {
            this.hasBrush = hasBrush;
        }

        public void setHasDraft(int hasDraft) {
            this.hasDraft = hasDraft;
        }

        public void setHasPic(int hasPic) {
            this.hasPic = hasPic;
        }
    }

    // product info
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductInfoModel {

        /**
         * Prices are kept as strings, so their text is stored as given and no numeric parsing or
         * rounding happens in this class.
         */
        private String coverUrl;
        private String maxPrice;
        private String minPrice;
        private int productId;
        private String title;
        private int userId;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public int getProductId() {
            return productId;
        }

        public String getTitle() {
            return title;
        }

        public int getUserId() {
            return userId;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Binds a nested ProductInfoModel under the product property; product stays null when the JSON
     * omits it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LeaveMessageModel {

        private boolean checkPhoneBind;
        private ProductInfoModel product;
        private String riskTip;
        /**
         * Defaults to true, so isShowMessage returns true unless the JSON explicitly sets it to
         * false.
         */
        private boolean showMessage     = true;
        /**
         * A long, so it can hold values beyond the int range; it is 0 when the property is absent.
         */
        private long    leaveTime       = 0;
        private int     toUserId;
        /**
         * Also defaults to true; only an explicit false in the JSON changes it.
         */
        private boolean ignoreUserLevel = true;

        public long getLeaveTime() {
            return leaveTime;
        }

        public ProductInfoModel getProduct() {
            return product;
        }

        public String getRiskTip() {
            return riskTip;
        }

        public int getToUserId() {
            return toUserId;
        }

        public boolean isCheckPhoneBind() {
            return checkPhoneBind;
        }

        public boolean isIgnoreUserLevel() {
            return ignoreUserLevel;
        }

        public boolean isShowMessage() {
            return showMessage;
        }

        public void setCheckPhoneBind(boolean checkPhoneBind) {
            this.checkPhoneBind = checkPhoneBind;
        }

        public void setIgnoreUserLevel(boolean ignoreUserLevel) {
            this.ignoreUserLevel = ignoreUserLevel;
        }

        public void setLeaveTime(long leaveTime) {
            this.leaveTime = leaveTime;
        }

        public void setProduct(ProductInfoModel product) {
            this.product = product;
        }

        public void setRiskTip(String riskTip) {
            this.riskTip = riskTip;
        }

        public void setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }
    }

    /**
     * Uses the same names and types as the sizing fields of UploadV2Model, compressSize, maxSize,
     * rateH and rateW, so the same JSON properties bind into either class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UploadImgRequest {
        private float compressSize;
        private float maxSize;
        private int rateH;
        private int rateW;

        public float getCompressSize() {
            return compressSize;
        }

        public float getMaxSize() {
            return maxSize;
        }

        public int getRateH() {
            return rateH;
        }

        public int getRateW() {
            return rateW;
        }

        public void setCompressSize(float compressSize) {
            this.compressSize = compressSize;
        }

        public void setMaxSize(float maxSize) {
            this.maxSize = maxSize;
        }

        public void setRateH(int rateH) {
            this.rateH = rateH;
        }

        public void setRateW(int rateW) {
            this.rateW = rateW;
        }
    }


    /**
     * Describes an uploaded image; the width and height ints stay 0 and the URLs stay null when
     * the JSON omits them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UploadImgModel{
        private int imgHeight;
        private int imgWidth;
        private String previewImageUrl;
        private String thumbImageUrl;
        private String url;

        public int getImgHeight() {
            return imgHeight;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public String getPreviewImageUrl() {
            return previewImageUrl;
        }

        public String getThumbImageUrl() {
            return thumbImageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public void setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
        }

        public void setThumbImageUrl(String thumbImageUrl) {
            this.thumbImageUrl = thumbImageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * minRam is an int and ends up 0 when the JSON has no such property.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CheckTemplateSizeRetItem {
        private String id;
        private int minRam;
        private String name;

        public String getId() {
            return id;
        }

        public int getMinRam() {
            return minRam;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMinRam(int minRam) {
            this.minRam = minRam;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Differs from the item above by carrying a template size in place of a minimum value.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CheckTemplateSizeItem {
        private String id;
        private String name;
        /**
         * Held as a long, so sizes above 2147483647 bind without overflow.
         */
        private long templateSize;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getTemplateSize() {
            return templateSize;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTemplateSize(long templateSize) {
            this.templateSize = templateSize;
        }
    }

    /**
     * orderId is an int here while DownloadPsdModel keeps it as a string; JSON text that is not a
     * valid number fails to bind into this field.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QueryTemplates {
        private int orderId;
        /**
         * May be null after binding when the JSON omits the list.
         */
        private ArrayList<String> templateIds;

        public int getOrderId() {
            return orderId;
        }

        public ArrayList<String> getTemplateIds() {
            return templateIds;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setTemplateIds(ArrayList<String> templateIds) {
            this.templateIds = templateIds;
        }
    }

    /**
     * The setters take a parameter named value but otherwise store it as given, like the other
     * setters.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QueryBrushes {
        private ArrayList<String> brushIds;
        private int orderId;

        public ArrayList<String> getBrushIds() {
            return this.brushIds;
        }

        public int getOrderId() {
            return this.orderId;
        }

        public void setBrushIds(ArrayList<String> value) {
            this.brushIds = value;
        }

        public void setOrderId(int value) {
            this.orderId = value;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class InstallBrushOrTemplates {
        private ArrayList<String> fileUrls;
        private String groupName;
        private int marketSellerId;
        private String marketSellerNick;
        private int orderId;
        /**
         * False unless the JSON sets it; Jackson binds it through isProtectCopyright and
         * setProtectCopyright under the name protectCopyright.
         */
        private boolean protectCopyright;

        public ArrayList<String> getFileUrls() {
            return fileUrls;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getMarketSellerId() {
            return marketSellerId;
        }

        public String getMarketSellerNick() {
            return marketSellerNick;
        }

        public int getOrderId() {
            return orderId;
        }

        public boolean isProtectCopyright() {
            return protectCopyright;
        }

        public void setFileUrls(ArrayList<String> fileUrls) {
            this.fileUrls = fileUrls;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setMarketSellerId(int marketSellerId) {
            this.marketSellerId = marketSellerId;
        }

        public void setMarketSellerNick(String marketSellerNick) {
            this.marketSellerNick = marketSellerNick;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setProtectCopyright(boolean protectCopyright) {
            this.protectCopyright = protectCopyright;
        }
    }

    /**
     * Single-file form of the install request: one file URL and no group name, otherwise the same
     * fields as the plural class above.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class InstallBrushOrTemplate {
        private String fileUrl;
        private int marketSellerId;
        private String marketSellerNick;
        private int orderId;
        private boolean protectCopyright;

        public String getFileUrl() {
            return fileUrl;
        }

        public int getMarketSellerId() {
            return marketSellerId;
        }

        public String getMarketSellerNick() {
            return marketSellerNick;
        }

        public int getOrderId() {
            return orderId;
        }

        public boolean isProtectCopyright() {
            return protectCopyright;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setMarketSellerId(int marketSellerId) {
            this.marketSellerId = marketSellerId;
        }

        public void setMarketSellerNick(String marketSellerNick) {
            this.marketSellerNick = marketSellerNick;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setProtectCopyright(boolean protectCopyright) {
            this.protectCopyright = protectCopyright;
        }
    }

    /**
     * templateIds is declared as a List rather than an ArrayList; Jackson chooses the concrete
     * list class when it binds this field.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class InstallSuccessTemplates {
        private int orderId;
        private List<String> templateIds;

        public int getOrderId() {
            return orderId;
        }

        public List<String> getTemplateIds() {
            return templateIds;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setTemplateIds(List<String> templateIds) {
            this.templateIds = templateIds;
        }
    }

    /**
     * Same shape as InstallSuccessTemplates but for brush ids, and declared as an ArrayList here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class InstallSuccessBrushes {
        private ArrayList<String> brushIds;
        private int orderId;

        public ArrayList<String> getBrushIds() {
            return brushIds;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setBrushIds(ArrayList<String> value) {
            this.brushIds = value;
        }

        public void setOrderId(int value) {
            this.orderId = value;
        }
    }

    /**
     * Plain user summary with avatar, id and name; the id is 0 when the JSON omits it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GiveVipUser {
        private String avatar;
        private int id;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * Money values are ints and rmbRate is a float, so any conversion between them is left to
     * callers.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EarnMoney {
        private int cashableMoney;
        private int earnMoney;
        /**
         * Jackson derives the JSON name from the accessors isIsPayPwdSeted and setIsPayPwdSeted,
         * giving isPayPwdSeted; renaming those accessors changes the JSON key that binds here.
         */
        private boolean isPayPwdSeted;
        private boolean isPhoneSeted;
        private boolean isWxBinded;
        private String realName;
        private float rmbRate;
        private int worldCoinRate;

        public int getCashableMoney() {
            return cashableMoney;
        }

        public int getEarnMoney() {
            return earnMoney;
        }

        public String getRealName() {
            return realName;
        }

        public float getRmbRate() {
            return rmbRate;
        }

        public int getWorldCoinRate() {
            return worldCoinRate;
        }

        /**
         * Keeps the doubled prefix on purpose for the naming rule above; the same pattern applies
         * to the phone and binding flags.
         */
        public boolean isIsPayPwdSeted() {
            return this.isPayPwdSeted;
        }

        public boolean isIsPhoneSeted() {
            return isPhoneSeted;
        }

        public boolean isIsWxBinded() {
            return isWxBinded;
        }

        public void setCashableMoney(int cashableMoney) {
            this.cashableMoney = cashableMoney;
        }

        public void setEarnMoney(int earnMoney) {
            this.earnMoney = earnMoney;
        }

        public void setIsPayPwdSeted(boolean value) {
            this.isPayPwdSeted = value;
        }

        public void setIsPhoneSeted(boolean value) {
            this.isPhoneSeted = value;
        }

        public void setIsWxBinded(boolean value) {
            this.isWxBinded = value;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRmbRate(float rmbRate) {
            this.rmbRate = rmbRate;
        }

        public void setWorldCoinRate(int worldCoinRate) {
            this.worldCoinRate = worldCoinRate;
        }
    }

    /**
     * orderId is a string while price and payType are ints, so a fractional price in the JSON
     * cannot be held exactly in this field.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CommodityOrder {
        private String orderId;
        private int payType;
        private String prepareId;
        private int price;

        public String getOrderId() {
            return orderId;
        }

        public int getPayType() {
            return payType;
        }

        public String getPrepareId() {
            return prepareId;
        }

        public int getPrice() {
            return price;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setPrepareId(String prepareId) {
            this.prepareId = prepareId;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    /**
     * Share data whose parcel form is a subset of its fields: del, edit and report are not
     * written, so an instance rebuilt from a parcel has them null, while JSON binding can fill all
     * of them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CommodityShare implements Parcelable {
        private EditOrDelModel del;
        private EditOrDelModel edit;
        private Mood           mood;
        private Report         report;
        /**
         * Defaults to true for Jackson-built objects; the parcel carries the written value, so the
         * default does not apply there.
         */
        private boolean        canEdit         = true;
        private String         realName;
        private int            productId;
        private String         image;
        private String         url;
        private int            userId;
        private String title;
        private String desc;
        private String typeDesc;
        private boolean checkPhoneBind;
        private int     contentType;
        /**
         * Written to the parcel like the other strings, so a path set before sending is kept on
         * the receiving side.
         */
        private String  localImagePath;
        private int     productMainTagId;

        public int getContentType() {
            return contentType;
        }

        public EditOrDelModel getDel() {
            return del;
        }

        public String getDesc() {
            return desc;
        }

        public EditOrDelModel getEdit() {
            return edit;
        }

        public String getImage() {
            return image;
        }

        public String getLocalImagePath() {
            return localImagePath;
        }

        public Mood getMood() {
            return mood;
        }

        public int getProductId() {
            return productId;
        }

        public int getProductMainTagId() {
            return productMainTagId;
        }

        public String getRealName() {
            return realName;
        }

        public Report getReport() {
            return report;
        }

        public String getTitle() {
            return title;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public String getUrl() {
            return url;
        }

        public int getUserId() {
            return userId;
        }

        public boolean isCanEdit() {
            return canEdit;
        }

        public boolean isCheckPhoneBind() {
            return checkPhoneBind;
        }

        public void setCanEdit(boolean canEdit) {
            this.canEdit = canEdit;
        }

        public void setCheckPhoneBind(boolean checkPhoneBind) {
            this.checkPhoneBind = checkPhoneBind;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public void setDel(EditOrDelModel del) {
            this.del = del;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEdit(EditOrDelModel edit) {
            this.edit = edit;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLocalImagePath(String localImagePath) {
            this.localImagePath = localImagePath;
        }

        public void setMood(Mood mood) {
            this.mood = mood;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductMainTagId(int productMainTagId) {
            this.productMainTagId = productMainTagId;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setReport(Report report) {
            this.report = report;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eight strings and ints, two booleans as bytes, the content type, the local path,
         * the nested mood and finally productMainTagId; the Parcel constructor must follow this
         * sequence exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.realName);
            dest.writeInt(this.productId);
            dest.writeString(this.image);
            dest.writeString(this.url);
            dest.writeInt(this.userId);
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.typeDesc);
            dest.writeByte(this.canEdit ? (byte) 1 : (byte) 0);
            dest.writeByte(this.checkPhoneBind ? (byte) 1 : (byte) 0);
            dest.writeInt(this.contentType);
            dest.writeString(this.localImagePath);
            // Mood is Parcelable, so it is written inline, or as a null marker when absent.
            dest.writeParcelable(this.mood, flags);
            dest.writeInt(this.productMainTagId);
        }

        /**
         * Used by Jackson; the canEdit default of true only holds on this path.
         */
        public CommodityShare() {
        }

        public CommodityShare(Parcel in) {
            this.realName = in.readString();
            this.productId = in.readInt();
            this.image = in.readString();
            this.url = in.readString();
            this.userId = in.readInt();
            this.title = in.readString();
            this.desc = in.readString();
            this.typeDesc = in.readString();
            this.canEdit = in.readByte() != 0;
            this.checkPhoneBind = in.readByte() != 0;
            this.contentType = in.readInt();
            this.localImagePath = in.readString();
            // Uses Mood's class loader to resolve the nested class name; a null mood written above
            // comes back as null.
            this.mood = in.readParcelable(Mood.class.getClassLoader());
            this.productMainTagId = in.readInt();
        }

        public static final Parcelable.Creator<CommodityShare> CREATOR = new Parcelable.Creator<CommodityShare>() {
            @Override
            public CommodityShare createFromParcel(Parcel source) {
                return new CommodityShare(source);
            }

            @Override
            public CommodityShare[] newArray(int size) {
                return new CommodityShare[size];
            }
        };

        /**
         * Holds only a targetValue string. It is not Parcelable, so it cannot be passed to
         * writeParcelable.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class EditOrDelModel {
            private String targetValue;

            public String getTargetValue() {
                return targetValue;
            }

            public void setTargetValue(String targetValue) {
                this.targetValue = targetValue;
            }
        }

        /**
         * Here targetValue is a string, while ReportModel keeps its targetValue as an int.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Report {
            private String targetValue;
            private int type;

            public String getTargetValue() {
                return targetValue;
            }

            public int getType() {
                return type;
            }

            public void setTargetValue(String targetValue) {
                this.targetValue = targetValue;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * The only nested type of CommodityShare that is Parcelable, which is what lets the outer
         * parcel include it.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Mood implements Parcelable {

            private String targetValue;
            private String desc;

            public Mood() {
            }

            public String getDesc() {
                return desc;
            }

            public String getTargetValue() {
                return targetValue;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setTargetValue(String targetValue) {
                this.targetValue = targetValue;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes targetValue before desc; the Parcel constructor below reads them in the same
             * order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.targetValue);
                dest.writeString(this.desc);
            }

            /**
             * Reads the two strings back in write order; a null in either field survives the round
             * trip.
             */
            public Mood(Parcel in) {
                this.targetValue = in.readString();
                this.desc = in.readString();
            }

            /**
             * readParcelable in CommodityShare resolves this field through the Mood class to
             * rebuild the nested value.
             */
            public static final Parcelable.Creator<Mood> CREATOR = new Parcelable.Creator<Mood>() {
                @Override
                public Mood createFromParcel(Parcel source) {
                    return new Mood(source);
                }

                @Override
                public Mood[] newArray(int size) {
                    return new Mood[size];
                }
            };
        }
    }


    /**
     * Three separate lists plus a draft path; nothing here checks that the lists have the same
     * length or that their entries line up by index.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UploadTemplateInfo {

        private String             draftPath;
        private ArrayList<String>   names;
        private ArrayList<String>   templateIds;
        /**
         * Declared with Long elements, so Jackson binds each JSON number as a Long and sizes above
         * the int range fit.
         */
        private ArrayList<Long>     templateSize;

        public String getDraftPath() {
            return draftPath;
        }

        public ArrayList<String> getNames() {
            return names;
        }

        public ArrayList<String> getTemplateIds() {
            return templateIds;
        }

        public ArrayList<Long> getTemplateSize() {
            return templateSize;
        }

        public void setDraftPath(String draftPath) {
            this.draftPath = draftPath;
        }

        public void setNames(ArrayList<String> names) {
            this.names = names;
        }

        public void setTemplateIds(ArrayList<String> templateIds) {
            this.templateIds = templateIds;
        }

        public void setTemplateSize(ArrayList<Long> templateSize) {
            this.templateSize = templateSize;
        }
    }

    //brush information
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UploadBrushInfo {
        /**
         * Brush counterpart of UploadTemplateInfo with ids, names and a path; the two lists are
         * not checked against each other here.
         */
        private ArrayList<String> brushIds;
        private String            brushPath;
        private ArrayList<String> names;

        public ArrayList<String> getBrushIds() {
            return brushIds;
        }

        public String getBrushPath() {
            return brushPath;
        }

        public ArrayList<String> getNames() {
            return names;
        }

        public void setBrushIds(ArrayList<String> brushIds) {
            this.brushIds = brushIds;
        }

        public void setBrushPath(String brushPath) {
            this.brushPath = brushPath;
        }

        public void setNames(ArrayList<String> names) {
            this.names = names;
        }
    }

    //user information
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class JSUserInfo {
        /**
         * The fields are public and also have accessors, and Jackson treats each name as one
         * property. Names follow the fields as written, so JSON must use keys such as cur_user_id
         * and os_version, mixed with camel-case keys like userId and deviceId.
         */
        public int    userId;
        public String nick;
        public String token;
        /**
         * An int separate from userId; the two are bound from different JSON keys and nothing here
         * keeps them equal.
         */
        public int cur_user_id;
        public String platform;
        public String os_version;
        public String device;
        public String device_brand;
        public String device_model;
        public String deviceId;
        public String channel;
        public String avatar;
        /**
         * A string, unlike JSVerInfo.verCode, which is an int.
         */
        public String version_code;

        public String getAvatar() {
            return avatar;
        }

        public String getChannel() {
            return channel;
        }

        public int getCur_user_id() {
            return cur_user_id;
        }

        public String getDevice() {
            return device;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDevice_brand() {
            return device_brand;
        }

        public String getDevice_model() {
            return device_model;
        }

        public String getNick() {
            return nick;
        }

        public String getOs_version() {
            return os_version;
        }

        public String getPlatform() {
            return platform;
        }

        public String getToken() {
            return token;
        }

        public int getUserId() {
            return userId;
        }

        public String getVersion_code() {
            return version_code;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCur_user_id(int cur_user_id) {
            this.cur_user_id = cur_user_id;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDevice_brand(String device_brand) {
            this.device_brand = device_brand;
        }

        public void setDevice_model(String device_model) {
            this.device_model = device_model;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }
    }

    //software version info
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class JSVerInfo {
        /**
         * Public fields plus accessors again; verCode is 0 and verName null when the JSON omits
         * them.
         */
        public String verName;
        public int    verCode;

        public int getVerCode() {
            return verCode;
        }

        public String getVerName() {
            return verName;
        }

        public void setVerCode(int verCode) {
            this.verCode = verCode;
        }

        public void setVerName(String verName) {
            this.verName = verName;
        }
    }
}
