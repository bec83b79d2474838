/*
 * Result of a VIP purchase request: ResultBase fields plus a DataBean with the order's ids, pay
 * type, amount, creation time, prepare id and signature. DataBean is Parcelable so it can be
 * passed between Android components, and its Parcel constructor reads the nine fields in the same
 * order writeToParcel writes them. QQSignData is a separate holder of nonce, time stamp and
 * signature strings, set only through its three-argument constructor.
 */
package net.evretro.hsj.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BuyVipResultBean extends ResultBase {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean implements Parcelable {

        /**
         * Jackson needs this no-argument constructor because the class also declares a Parcel
         * constructor; it creates the bean empty and then fills it.
         */
        public DataBean() {
        }

        /**
         * The read order must stay userId, toUserId, vipId, payType, createTime, amount, id,
         * prepareId, sign to match writeToParcel.
         */
        protected DataBean(Parcel in) {
            userId = in.readInt();
            toUserId = in.readInt();
            vipId = in.readInt();
            payType = in.readInt();
            createTime = in.readString();
            amount = in.readInt();
            id = in.readInt();
            prepareId = in.readString();
            sign = in.readString();
        }

        /**
         * Lets Android rebuild DataBean objects and arrays from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getUserId() {
            return userId;
        }

        public int getAmount() {
            return amount;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        /**
         * These fields are declared after the methods that use them, which Java allows; parceling
         * follows the explicit read and write calls, not the declaration order.
         */
        private int userId;
        private int toUserId;
        private int vipId;
        private int payType;
        private String createTime;
        private int amount;
        private int id;
        private String prepareId;
        private String sign;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A field added here must also be read at the same position in the Parcel constructor, or
         * every value after it will be misread.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(userId);
            dest.writeInt(toUserId);
            dest.writeInt(vipId);
            dest.writeInt(payType);
            dest.writeString(createTime);
            dest.writeInt(amount);
            dest.writeInt(id);
            dest.writeString(prepareId);
            dest.writeString(sign);
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrepareId() {
            return prepareId;
        }

        public void setPrepareId(String prepareId) {
            this.prepareId = prepareId;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    /** What a WeChat payment request needs besides the prepay id: the server's nonce, time stamp and signature. */
    public static class QQSignData {
        private String nonceStr;
        private String timeStamp;
        private String sign;

        /**
         * Leaves all three values null, and with no setters such an instance stays empty.
         */
        public QQSignData() {
        }

        /**
         * The only way to set the values; the class has getters only, so the values cannot change
         * after construction.
         */
        public QQSignData(String nonceStr, String timeStamp, String sign) {
            this.nonceStr = nonceStr;
            this.timeStamp = timeStamp;
            this.sign = sign;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
