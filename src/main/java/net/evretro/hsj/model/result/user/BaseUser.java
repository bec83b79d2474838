package net.evretro.hsj.model.result.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.TipsModel;

/**
 * A user as the server sends it in lists, works and comments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseUser {
    protected int id;
    private String nick;
    private String avatar;
    private int certificationSig;
    private String realName;
    private int vipId;
    private int isFollow;
    private int isBlack;
    private int level;
    private int headBox;
    private ArrayList<HHUser.UserPrivateItem> profile;
    private int maskState;
    private String newPhone;
    private int phoneChanged;
    private int canReceiveFunds;
    private int faceStatus;
    private int ageQualified;
    private ArrayList<TipsModel> tips;

    public int getId() {
        return id;
    }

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

    public ArrayList<HHUser.UserPrivateItem> getProfile() {
        return profile;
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

    public ArrayList<TipsModel> getTips() {
        return tips;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setProfile(ArrayList<HHUser.UserPrivateItem> profile) {
        this.profile = profile;
    }

    public void setMaskState(int maskState) {
        this.maskState = maskState;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setPhoneChanged(int phoneChanged) {
        this.phoneChanged = phoneChanged;
    }

    public void setCanReceiveFunds(int canReceiveFunds) {
        this.canReceiveFunds = canReceiveFunds;
    }

    public void setFaceStatus(int faceStatus) {
        this.faceStatus = faceStatus;
    }

    public void setAgeQualified(int ageQualified) {
        this.ageQualified = ageQualified;
    }

    public void setTips(ArrayList<TipsModel> tips) {
        this.tips = tips;
    }

    /**
     * Puts each item in place of the profile item of the same type, or adds it.
     */
    public void combineProfile(ArrayList<HHUser.UserPrivateItem> items) {
        if (items == null) {
            return;
        }
        if (profile == null) {
            profile = new ArrayList<>();
        }
        for (HHUser.UserPrivateItem item : items) {
            boolean replaced = false;
            for (int i = 0; i < profile.size(); i++) {
                if (profile.get(i).getType() == item.getType()) {
                    profile.set(i, item);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                profile.add(item);
            }
        }
    }
}
