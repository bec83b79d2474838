/*
 * Response to sending a red envelope: ResultBase fields plus a dataType string and a DataBean
 * describing the created envelope, with its id, sender and receiver ids, coin amount, message,
 * status, and create and expire times. Jackson ignores unknown JSON fields on both the outer class
 * and DataBean.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusSendBean extends ResultBase {
    private DataBean data;
    private String dataType;

    public DataBean getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        private String createTime;
        private String expireTime;
        /**
         * The envelope id is an int, while userId and toUserId are strings here, unlike
         * BonusStatusBean, where both user ids are ints.
         */
        private int id;
        private String userId;

        /**
         * Under Gson the JSON key msg fills this field; the getter and setter keep the msgX name.
         */
        @SerializedName("msg")
        private String msgX;

        private String toUserId;
        private int coin;

        /**
         * Likewise, under Gson the JSON key status maps to this field.
         */
        @SerializedName("status")
        private int statusX;

        public String getCreateTime() {
            return createTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public int getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getMsgX() {
            return msgX;
        }

        public String getToUserId() {
            return toUserId;
        }

        public int getCoin() {
            return coin;
        }

        public int getStatusX() {
            return statusX;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setMsgX(String msgX) {
            this.msgX = msgX;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setStatusX(int statusX) {
            this.statusX = statusX;
        }
    }
}
