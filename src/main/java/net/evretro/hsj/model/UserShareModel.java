/*
 * Carries a user's public profile for sharing: id, name, avatar, fansCount and attentionCount with
 * a flag for whether to show each, and a list of work image strings. Jackson can fill it through
 * the no-arg constructor and setters. Android components can pass it through a Parcel, whose write
 * and read order must match field for field.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra fields in the
 * input do no harm.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserShareModel implements Parcelable {

    private int userId;
    private String userName;
    private String avatar;
    /**
     * The two flags are separate from the counts: fansCount and attentionCount are stored and
     * parcelled whatever the flags say.
     */
    private boolean allowShowFansCount;
    private boolean allowShowAttentionCount;
    private int fansCount;
    private int attentionCount;
    private ArrayList<String> workImages;

    public int getAttentionCount() {
        return attentionCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public ArrayList<String> getWorkImages() {
        return workImages;
    }

    public boolean isAllowShowAttentionCount() {
        return allowShowAttentionCount;
    }

    public boolean isAllowShowFansCount() {
        return allowShowFansCount;
    }

    public void setAllowShowAttentionCount(boolean allowShowAttentionCount) {
        this.allowShowAttentionCount = allowShowAttentionCount;
    }

    public void setAllowShowFansCount(boolean allowShowFansCount) {
        this.allowShowFansCount = allowShowFansCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkImages(ArrayList<String> workImages) {
        this.workImages = workImages;
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array filled
     * with nulls.
     */
    public static final Creator<UserShareModel> CREATOR = new Creator<UserShareModel>() {
        @Override
        public UserShareModel createFromParcel(Parcel in) {
            return new UserShareModel(in);
        }

        @Override
        public UserShareModel[] newArray(int size) {
            return new UserShareModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format: the Parcel constructor must read the same types in
        // the same order, or every later field is misread.
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
        // Booleans travel as single bytes, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (this.allowShowFansCount ? 1 : 0));
        dest.writeByte((byte) (this.allowShowAttentionCount ? 1 : 0));
        dest.writeInt(this.fansCount);
        dest.writeInt(this.attentionCount);
        // writeStringList accepts a null list and createStringArrayList then returns null, so a
        // null workImages survives the round trip as null.
        dest.writeStringList(this.workImages);
    }

    /**
     * Needed by Jackson and by code that builds an empty instance and fills it through setters.
     */
    public UserShareModel() {
    }

    public UserShareModel(Parcel in) {
        this.userId = in.readInt();
        this.userName = in.readString();
        this.avatar = in.readString();
        this.allowShowFansCount = in.readByte() != 0;
        this.allowShowAttentionCount = in.readByte() != 0;
        this.fansCount = in.readInt();
        this.attentionCount = in.readInt();
        this.workImages = in.createStringArrayList();
    }
}
