/*
 * Models a user search response: it extends ResultBase and adds a list of matched users plus a
 * dataType string. Each DataBean holds one user's profile fields, certification data, follow and
 * block flags, and VIP info. Jackson ignores unknown keys at both levels, so new server fields do
 * not break parsing. The list stays null if the response has no data key.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

/**
 * 搜索用户实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchMemberBean extends ResultBase {

    private List<DataBean> data;
    /**
     * Kept as a raw string; nothing here interprets it.
     */
    private String dataType;

    public List<DataBean> getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        private String avatar;
        private String certificationDes;
        private int certificationSig;
        private int id;
        /**
         * Both flags are plain ints with no check, so values other than 0 and 1 pass through
         * unchanged; a missing key reads as 0, the not-followed and not-blocked case.
         */
        private int isFollow;//	int	登录用户是否关注表示   0 未关注  1关注
        private int isFrost;//	int	登录用户是否被拉黑 0否 1是
        private String nick;
        private String realName;
        private int sex;
        /**
         * Starts with an initial value, unlike the other strings, so a response without a title
         * key leaves that value in place; an explicit JSON null still replaces it through
         * setTitle.
         */
        private String title = "";
        /**
         * vipId and vipLevel stay 0 when absent; nothing here links one to the other.
         */
        private int vipId;
        private int vipLevel;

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

        public int getIsFollow() {
            return isFollow;
        }

        public int getIsFrost() {
            return isFrost;
        }

        public String getNick() {
            return nick;
        }

        public String getRealName() {
            return realName;
        }

        public int getSex() {
            return sex;
        }

        public String getTitle() {
            return title;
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

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public void setIsFrost(int isFrost) {
            this.isFrost = isFrost;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }
    }
}
