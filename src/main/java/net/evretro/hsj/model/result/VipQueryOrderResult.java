/*
 * Binds an order-query response whose data is a single order record. The record holds ids for the
 * order, the VIP item and two users, creation and pay times, a status, an external id, an amount,
 * a pay type, and app and platform codes. The record is Parcelable, so an order can be handed
 * between Android components. writeToParcel and the Parcel constructor move all twelve fields in
 * one fixed order, so both must change together whenever a field is added or reordered.
 */
package net.evretro.hsj.model.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VipQueryOrderResult extends ResultBase{
    /**
     * Null when the response has no data object.
     */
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
         * Android calls createFromParcel to rebuild a record, which relies on the Parcel
         * constructor reading fields in the order they were written.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
        private int id;
        private int vipId;
        private int toUserId;
        private int userId;
        private String createTime;
        private String payTime;
        /**
         * status, payType, app and platform are raw ints; this class holds no mapping to their
         * meanings.
         */
        private int status;
        private String thirdId;
        /**
         * amount is an int with no unit conversion here; callers format it themselves.
         */
        private int amount;
        private int payType;
        private int app;
        private int platform;

        public int getAmount() {
            return amount;
        }

        public int getApp() {
            return app;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getPayTime() {
            return payTime;
        }

        public int getPayType() {
            return payType;
        }

        public int getPlatform() {
            return platform;
        }

        public int getStatus() {
            return status;
        }

        public String getThirdId() {
            return thirdId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public int getUserId() {
            return userId;
        }

        public int getVipId() {
            return vipId;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setApp(int app) {
            this.app = app;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes nine ints and three strings. The reader below consumes the same sequence, and
            // any mismatch would shift every later field.
            dest.writeInt(this.id);
            dest.writeInt(this.vipId);
            dest.writeInt(this.toUserId);
            dest.writeInt(this.userId);
            // Strings may be null; Parcel writeString and readString carry a null value through
            // unchanged.
            dest.writeString(this.createTime);
            dest.writeString(this.payTime);
            dest.writeInt(this.status);
            dest.writeString(this.thirdId);
            dest.writeInt(this.amount);
            dest.writeInt(this.payType);
            dest.writeInt(this.app);
            dest.writeInt(this.platform);
        }

        /**
         * Needed for JSON binding once the Parcel constructor is declared.
         */
        public DataBean() {
        }

        public DataBean(Parcel in) {
            // Must match writeToParcel field for field: reading an int where a string was written
            // would misalign all later reads.
            this.id = in.readInt();
            this.vipId = in.readInt();
            this.toUserId = in.readInt();
            this.userId = in.readInt();
            this.createTime = in.readString();
            this.payTime = in.readString();
            this.status = in.readInt();
            // thirdId is read between status and amount, matching its place in the write order.
            this.thirdId = in.readString();
            this.amount = in.readInt();
            this.payType = in.readInt();
            this.app = in.readInt();
            this.platform = in.readInt();
        }
    }
}
