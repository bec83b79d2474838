/*
 * Account balance check response: ResultBase fields plus a DataBean with the money balance, real
 * name, two exchange rates, and three flags for WeChat binding, payment password and phone.
 * DataBean is Parcelable and writes seven values, with the three booleans stored as single bytes.
 * Unknown JSON fields are ignored.
 */
package net.evretro.hsj.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckMoneyBean extends ResultBase {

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
         * Needed for JSON mapping because the Parcel constructor also exists.
         */
        public DataBean() {
        }



        /**
         * rmbRate is a float and worldCoinRate an int; this class only stores them and does no
         * conversion.
         */
        private float money;
        private String realName;
        private float rmbRate;
        private int worldCoinRate;
        private boolean isWxBinded;
        private boolean isPayPwdSeted;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(money);
            dest.writeString(realName);
            dest.writeFloat(rmbRate);
            dest.writeInt(worldCoinRate);
            // Booleans are written as byte 1 for true and 0 for false, and the reader treats any
            // nonzero byte as true.
            dest.writeByte((byte) (isWxBinded ? 1 : 0));
            dest.writeByte((byte) (isPayPwdSeted ? 1 : 0));
            dest.writeByte((byte) (isPhoneSeted ? 1 : 0));
        }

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

        /**
         * Mirrors writeToParcel value by value; isPhoneSeted is read last even though it is
         * declared below this constructor.
         */
        protected DataBean(Parcel in) {
            money = in.readFloat();
            realName = in.readString();
            rmbRate = in.readFloat();
            worldCoinRate = in.readInt();
            isWxBinded = in.readByte() != 0;
            isPayPwdSeted = in.readByte() != 0;
            isPhoneSeted = in.readByte() != 0;
        }

        /**
         * Declared after the constructor but parceled as the seventh value, right after
         * isPayPwdSeted.
         */
        private boolean isPhoneSeted;

        /**
         * For Jackson, isIsPayPwdSeted and setIsPayPwdSeted both name the property isPayPwdSeted,
         * so the JSON key keeps its is prefix; the other two flags work the same way.
         */
        public boolean isIsPayPwdSeted() {
            return isPayPwdSeted;
        }

        public void setIsPayPwdSeted(boolean payPwdSeted) {
            isPayPwdSeted = payPwdSeted;
        }

        public boolean isIsPhoneSeted() {
            return isPhoneSeted;
        }

        public void setIsPhoneSeted(boolean phoneSeted) {
            isPhoneSeted = phoneSeted;
        }

        public boolean isIsWxBinded() {
            return isWxBinded;
        }

        public void setIsWxBinded(boolean wxBinded) {
            isWxBinded = wxBinded;
        }

        /**
         * Jackson reads getmoney and setmoney as the property money, which matches the field name.
         */
        public float getmoney() {
            return money;
        }

        public void setmoney(float money) {
            this.money = money;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public float getRmbRate() {
            return rmbRate;
        }

        public void setRmbRate(float rmbRate) {
            this.rmbRate = rmbRate;
        }

        public int getWorldCoinRate() {
            return worldCoinRate;
        }

        public void setWorldCoinRate(int worldCoinRate) {
            this.worldCoinRate = worldCoinRate;
        }


    }
}
