/*
 * Maps the JSON reply of a WeChat login: the inherited ResultBase fields, a dataType string and a
 * DataBean payload. DataBean is itself a LoginUser, so the inherited account fields are read
 * straight from the data object. Its own members add an access token, a numeric code, the openid,
 * a separate nested user object and the WeChat profile in WxUserInfoBean. Jackson fills everything
 * through setters, and callers read it back through getters.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.LoginUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WechatLoginResult extends ResultBase {
    /**
     * Null when the reply carries no data object.
     */
    private WechatLoginResult.DataBean data;
    /**
     * Kept as the raw string; nothing in this class branches on its value.
     */
    private String dataType;

    public WechatLoginResult.DataBean getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }

    public void setData(WechatLoginResult.DataBean data) {
        this.data = data;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean extends LoginUser{

        private String accessToken;
        /**
         * Primitive, so a reply without this key leaves 0.
         */
        private int code;
        private String openid;
        /**
         * Separate from the state this object inherits from LoginUser, so the nested user and the
         * inherited fields can hold different values.
         */
        private LoginUser user;
        /**
         * Null when the reply has no wxUserInfo object.
         */
        private WechatLoginResult.DataBean.WxUserInfoBean wxUserInfo;

        public String getAccessToken() {
            return accessToken;
        }

        public int getCode() {
            return code;
        }

        public String getOpenid() {
            return openid;
        }

        public LoginUser getUser() {
            return user;
        }

        public WechatLoginResult.DataBean.WxUserInfoBean getWxUserInfo() {
            return wxUserInfo;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setWxUserInfo(WechatLoginResult.DataBean.WxUserInfoBean wxUserInfo) {
            this.wxUserInfo = wxUserInfo;
        }

        /**
         * Jackson matches JSON keys to these setter names, so lowercase forms such as headimgurl
         * and unionid must stay as they are for those keys to bind.
         */
        public static class WxUserInfoBean {

            private String city;
            private String country;
            private String headimgurl;
            private String language;
            private String nickname;
            /**
             * Separate from the openid on the enclosing DataBean; each is filled only from its own
             * level of the JSON.
             */
            private String openid;
            /**
             * The wildcard element type means elements come back as untyped values built by
             * Jackson, such as strings, numbers or maps, and readers must cast them.
             */
            private List<?> privilege;
            private String province;
            /**
             * Stays 0 when the key is absent; this class does not map the number to any meaning.
             */
            private int sex;
            private String unionid;

            public String getCity() {
                return city;
            }

            public String getCountry() {
                return country;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getLanguage() {
                return language;
            }

            public String getNickname() {
                return nickname;
            }

            public String getOpenid() {
                return openid;
            }

            public List<?> getPrivilege() {
                return privilege;
            }

            public String getProvince() {
                return province;
            }

            public int getSex() {
                return sex;
            }

            public String getUnionid() {
                return unionid;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public void setPrivilege(List<?> privilege) {
                this.privilege = privilege;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setUnionid(String unionid) {
                this.unionid = unionid;
            }
        }


    }
}
