/*
 * Reply to a membership payment: data carries a MemberPayUserInfo with the user id, the vip id,
 * start and expiry times as strings, and the VipPackage type nested in HHUser. All fields are
 * plain values set through setters, and unknown properties are ignored at both levels.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.user.HHUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberPayResult extends ResultBase {
    private MemberPayUserInfo data;

    public MemberPayUserInfo getData() {
        return data;
    }

    public void setData(MemberPayUserInfo data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MemberPayUserInfo {
        private int userId;
        private int vipId;
        /**
         * Start and expiry times are kept as text; nothing here parses them or checks that the
         * start comes before the expiry.
         */
        private String vipStartTime;
        private String vipExpireTime;
        /**
         * Reuses HHUser.VipPackage so the package reads with the same shape as on that user model.
         */
        private HHUser.VipPackage vipPackage;

        public int getUserId() {
            return userId;
        }

        public int getVipId() {
            return vipId;
        }

        public String getVipStartTime() {
            return vipStartTime;
        }

        public String getVipExpireTime() {
            return vipExpireTime;
        }

        public HHUser.VipPackage getVipPackage() {
            return vipPackage;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public void setVipStartTime(String vipStartTime) {
            this.vipStartTime = vipStartTime;
        }

        public void setVipExpireTime(String vipExpireTime) {
            this.vipExpireTime = vipExpireTime;
        }

        public void setVipPackage(HHUser.VipPackage vipPackage) {
            this.vipPackage = vipPackage;
        }
    }
}
