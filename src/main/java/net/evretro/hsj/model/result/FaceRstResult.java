/*
 * Reply whose data is a BeanData holding a name, an id number, a status, a seconds count and a
 * result string. BeanData is both a Jackson bean and an Android Parcelable, so once read from JSON
 * it can be passed between Android components through a Parcel.
 */
package net.evretro.hsj.model.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FaceRstResult extends ResultBase {
    private BeanData data;

    public BeanData getData() {
        return data;
    }

    public void setData(BeanData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BeanData implements Parcelable {
        private String name;
        private String idNo;
        private int status;
        private int lastSecond;
        private String txRst;

        public String getName() {
            return name;
        }

        public String getIdNo() {
            return idNo;
        }

        public int getStatus() {
            return status;
        }

        public int getLastSecond() {
            return lastSecond;
        }

        public String getTxRst() {
            return txRst;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setLastSecond(int lastSecond) {
            this.lastSecond = lastSecond;
        }

        /**
         * Needed because the Parcel constructor below removes the implicit no-argument
         * constructor, which Jackson uses to create the object before filling its fields.
         */
        public BeanData() {
        }

        /**
         * Reads in the same order writeToParcel writes: name, idNo, status, lastSecond, txRst;
         * changing one order without the other shifts every later value.
         */
        protected BeanData(Parcel in) {
            name = in.readString();
            idNo = in.readString();
            status = in.readInt();
            lastSecond = in.readInt();
            txRst = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild a BeanData from a Parcel or to make
         * arrays of it.
         */
        public static final Creator<BeanData> CREATOR = new Creator<BeanData>() {
            @Override
            public BeanData createFromParcel(Parcel in) {
                return new BeanData(in);
            }

            @Override
            public BeanData[] newArray(int size) {
                return new BeanData[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(idNo);
            dest.writeInt(status);
            dest.writeInt(lastSecond);
            dest.writeString(txRst);
        }
    }
}
