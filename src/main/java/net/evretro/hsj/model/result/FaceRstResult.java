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

        public BeanData() {
        }

        protected BeanData(Parcel in) {
        }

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
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
