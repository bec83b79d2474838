/*
 * Describes the user behind a recommendation: id, names, avatar, sex, certification, VIP data and
 * a frost flag, read from JSON or copied through an Android Parcel. Unknown JSON keys are ignored.
 * The Parcel constructor and writeToParcel share one fixed field order. getNick does not return
 * the nick field; it asks AliasCache for a value keyed by id, with realName as the fallback it
 * passes in.
 */
package net.evretro.hsj.model.result.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.draw.utils.AliasCache;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Recommender implements Parcelable{
    /**
     * id is the key handed to AliasCache in getNick, so a changed id changes the name shown for
     * this user.
     */
    private int id;
    private String realName;
    private String nick;
    private String avatar;
    private int sex;
    private int certificationSig;
    private String certificationDes;
    private int vipLevel;
    private int vipId;
    private int isFrost;

    public static final Creator<Recommender> CREATOR = new Creator<Recommender>() {
        @Override
        public Recommender createFromParcel(Parcel in) {
            return new Recommender(in);
        }

        @Override
        public Recommender[] newArray(int size) {
            return new Recommender[size];
        }
    };

    public Recommender() {

    }

    /**
     * Reads the ten fields in exactly the order writeToParcel writes them. The nick field is also
     * carried through the Parcel even though getNick does not read it.
     */
    protected Recommender(Parcel in) {
        id = in.readInt();
        realName = in.readString();
        nick = in.readString();
        avatar = in.readString();
        sex = in.readInt();
        certificationSig = in.readInt();
        certificationDes = in.readString();
        vipLevel = in.readInt();
        vipId = in.readInt();
        isFrost = in.readInt();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(realName);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeInt(certificationSig);
        dest.writeString(certificationDes);
        dest.writeInt(vipLevel);
        dest.writeInt(vipId);
        dest.writeInt(isFrost);
    }


    public String getAvatar() {
        return avatar;
    }

    public String getCertificationDes() {
        return certificationDes;
    }

    public int getCertificationSig() {
        return certificationSig;
    }

    public int getId() {
        return id;
    }

    public int getIsFrost() {
        return isFrost;
    }


    /**
     * Returns AliasCache.getInstance().getAliasOrDefault(id, realName) and never reads the nick
     * field. For example, with id 7 and realName "Ann", the call receives 7 and "Ann".
     */
    public String getNick() {
        return AliasCache.getInstance().getAliasOrDefault(id, realName);
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public int getVipId() {
        return vipId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCertificationDes(String certificationDes) {
        this.certificationDes = certificationDes;
    }

    public void setCertificationSig(int certificationSig) {
        this.certificationSig = certificationSig;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFrost(int isFrost) {
        this.isFrost = isFrost;
    }

    /**
     * Stores nick for serialization and parceling only; getNick gives its result from AliasCache
     * and realName instead.
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
