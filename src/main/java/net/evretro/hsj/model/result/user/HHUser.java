/*
 * Extends the basic user with profile-page data, all filled by Jackson from JSON: follower, fan,
 * work and medal counts, gift and medal lists, VIP start and expiry times and package, and text
 * such as address and instruction. Its two nested classes give the shape of a profile entry, an
 * integer type with a string value, and of the VIP package, a level. checkHasOpenYouth reads the
 * inherited profile list to answer one question from it.
 */
package net.evretro.hsj.model.result.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import app.text.TextCodec;

import net.evretro.hsj.model.GiftItem;
import net.evretro.hsj.net.bean.MedalBean;

/**
 * A user's profile page as the server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HHUser extends BaseUser {
    private String addr;
    private int attentionCount;
    private String backgroundUrl;
    private String certificationDes;
    /**
     * Kept as the text the server sends; nothing here parses it.
     */
    private String createTime;
    private int factionCount;
    private int fansCount;
    /**
     * A count sent by the server, kept apart from the gifts list, so it need not equal
     * gifts.size().
     */
    private int giftCount;
    private ArrayList<GiftItem> gifts;
    private String instruction;
    private ArrayList<MedalBean> medal;
    /**
     * Sent separately from the medal list, so it need not equal medal.size().
     */
    private int medalGettedCount;
    private int paintAlbumCount;
    private int sex;
    private String teacherDesc;
    /**
     * Like vipStartTime, a string as sent, never parsed or compared here.
     */
    private String vipExpireTime;
    private String vipStartTime;
    private VipPackage vipPackage;
    private int worksCount;

    public String getAddr() {
        return addr;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getCertificationDes() {
        return certificationDes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFactionCount() {
        return factionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public ArrayList<GiftItem> getGifts() {
        return gifts;
    }

    public String getInstruction() {
        return instruction;
    }

    public ArrayList<MedalBean> getMedal() {
        return medal;
    }

    public int getMedalGettedCount() {
        return medalGettedCount;
    }

    public int getPaintAlbumCount() {
        return paintAlbumCount;
    }

    public int getSex() {
        return sex;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public String getVipStartTime() {
        return vipStartTime;
    }

    public VipPackage getVipPackage() {
        return vipPackage;
    }

    public int getWorksCount() {
        return worksCount;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCertificationDes(String certificationDes) {
        this.certificationDes = certificationDes;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFactionCount(int factionCount) {
        this.factionCount = factionCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGifts(ArrayList<GiftItem> gifts) {
        this.gifts = gifts;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setMedal(ArrayList<MedalBean> medal) {
        this.medal = medal;
    }

    public void setMedalGettedCount(int medalGettedCount) {
        this.medalGettedCount = medalGettedCount;
    }

    public void setPaintAlbumCount(int paintAlbumCount) {
        this.paintAlbumCount = paintAlbumCount;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public void setVipPackage(VipPackage vipPackage) {
        this.vipPackage = vipPackage;
    }

    public void setWorksCount(int worksCount) {
        this.worksCount = worksCount;
    }

    /**
     * Youth mode is open when the profile holds item 17 with the value its writers store.
     */
    public boolean checkHasOpenYouth() {
        // A null profile gives false without looking further.
        if (getProfile() != null) {
            for (UserPrivateItem item : getProfile()) {
                // The first non-null item of type 17 alone decides the answer; later items of that
                // type are not looked at, and null entries are skipped.
                if (item != null && item.getType() == 17) {
                    // Returns straight from the loop, so the answer is true only when this one
                    // item's val equals the text TextCodec.decryptText gives back.
                    return TextCodec.decryptText("").equals(item.getVal());
                }
            }
        }
        // Also reached when the profile has no item of type 17.
        return false;
    }

    /**
     * One profile entry: the integer type is the key that combineProfile and checkHasOpenYouth
     * match on, and val holds its value as a string.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserPrivateItem {
        private int type;
        private String val;

        public int getType() {
            return type;
        }

        public String getVal() {
            return val;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }

    /**
     * Only vipLevel is read; any other key of the package object is skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class VipPackage {
        private int vipLevel;

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }
    }
}
