/*
 * Holds a user read from JSON by Jackson and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the same sixteen values in the same order, id
 * first and then the fields from nick through ageQualified, so the two must change together.
 * profile and tips are not written to the parcel, so a copy rebuilt from one has both null.
 * combineProfile is the one method with logic: it merges incoming profile items into the list by
 * type.
 */
package net.evretro.hsj.model.result.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.TipsModel;

/**
 * A user as the server sends it in lists, works and comments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseUser implements Parcelable {
    private String nick;
    private String avatar;
    private int certificationSig;
    private String realName;
    private int vipId;
    private int isFollow;
    private int isBlack;
    private int level;
    private int headBox;
    private int maskState;
    private String newPhone;
    private int phoneChanged;
    private int canReceiveFunds;
    private int faceStatus;
    private int ageQualified;
    /**
     * combineProfile replaces only the first entry of a given type, so duplicates already in this
     * list stay after a merge.
     */
    private ArrayList<HHUser.UserPrivateItem> profile;
    private ArrayList<TipsModel> tips;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCertificationSig() {
        return certificationSig;
    }

    public String getRealName() {
        return realName;
    }

    public int getVipId() {
        return vipId;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public int getLevel() {
        return level;
    }

    public int getHeadBox() {
        return headBox;
    }

    public int getMaskState() {
        return maskState;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public int getPhoneChanged() {
        return phoneChanged;
    }

    public int getCanReceiveFunds() {
        return canReceiveFunds;
    }

    public int getFaceStatus() {
        return faceStatus;
    }

    public int getAgeQualified() {
        return ageQualified;
    }

    public ArrayList<HHUser.UserPrivateItem> getProfile() {
        return profile;
    }

    public ArrayList<TipsModel> getTips() {
        return tips;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCertificationSig(int certificationSig) {
        this.certificationSig = certificationSig;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHeadBox(int headBox) {
        this.headBox = headBox;
    }

    public void setMaskState(int maskState) {
        this.maskState = maskState;
    }

    public void setFaceStatus(int faceStatus) {
        this.faceStatus = faceStatus;
    }

    public void setProfile(ArrayList<HHUser.UserPrivateItem> profile) {
        this.profile = profile;
    }

    public void setTips(ArrayList<TipsModel> tips) {
        this.tips = tips;
    }

    /**
     * Protected, so subclasses in other packages can reach it directly; it is the first value
     * written to and read from the parcel.
     */
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Puts each item in place of the profile item of the same type, or adds it.
     */
    public void combineProfile(ArrayList<HHUser.UserPrivateItem> items) {
        // A null argument leaves everything unchanged, including a null profile.
        if (items == null) {
            return;
        }
        // Created once there is a list to merge, so a null profile becomes an empty list even when
        // items is empty.
        if (profile == null) {
            profile = new ArrayList<>();
        }
        // Each incoming item is checked against the current list, including items appended earlier
        // in this loop, so two incoming items of one type leave only the later one. Example:
        // profile [type 1 "a", type 2 "b"] merged with [type 2 "c", type 5 "d"] gives [type 1 "a",
        // type 2 "c", type 5 "d"].
        for (HHUser.UserPrivateItem item : items) {
            boolean replaced = false;
            for (int i = 0; i < profile.size(); i++) {
                // getType is called on both sides, so a null entry in either list throws
                // NullPointerException.
                if (profile.get(i).getType() == item.getType()) {
                    // Stores the incoming object itself, so later changes to it show in this
                    // profile.
                    profile.set(i, item);
                    replaced = true;
                    // Stops at the first match, so only the first entry of this type is replaced.
                    break;
                }
            }
            if (!replaced) {
                profile.add(item);
            }
        }
    }

    public BaseUser() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later value
     * into the wrong field.
     */
    protected BaseUser(Parcel in) {
        id = in.readInt();
        nick = in.readString();
        avatar = in.readString();
        certificationSig = in.readInt();
        realName = in.readString();
        vipId = in.readInt();
        isFollow = in.readInt();
        isBlack = in.readInt();
        level = in.readInt();
        headBox = in.readInt();
        maskState = in.readInt();
        newPhone = in.readString();
        phoneChanged = in.readInt();
        canReceiveFunds = in.readInt();
        faceStatus = in.readInt();
        ageQualified = in.readInt();
    }

    /**
     * Lets Android rebuild a BaseUser from a parcel and size typed arrays of them.
     */
    public static final Creator<BaseUser> CREATOR = new Creator<BaseUser>() {
        @Override
        public BaseUser createFromParcel(Parcel in) {
            return new BaseUser(in);
        }

        @Override
        public BaseUser[] newArray(int size) {
            return new BaseUser[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding a write here and a read at the same position in
        // BaseUser(Parcel).
        dest.writeInt(id);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(certificationSig);
        dest.writeString(realName);
        dest.writeInt(vipId);
        dest.writeInt(isFollow);
        dest.writeInt(isBlack);
        dest.writeInt(level);
        dest.writeInt(headBox);
        dest.writeInt(maskState);
        dest.writeString(newPhone);
        dest.writeInt(phoneChanged);
        dest.writeInt(canReceiveFunds);
        dest.writeInt(faceStatus);
        dest.writeInt(ageQualified);
    }
}
