/*
 * Holds recommendation state for a work, filled by Jackson from JSON or copied through an Android
 * Parcel. The type and style fields start at -1 and the type name at an empty string, so a missing
 * key leaves a known default instead of 0 or null. The JSON key isRecommended is mapped onto
 * hasRecommended. The Parcel constructor and writeToParcel must keep the same order of four fields
 * plus one boolean byte.
 */
package net.evretro.hsj.model.result.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Recommend implements Parcelable {
    /**
     * The -1 defaults for type and style stay in place whenever JSON omits these keys, and they
     * survive a Parcel round trip unchanged.
     */
    private int recommendType = -1;

    private int recommendStyle = -1;

    private String recommendTypeName = "";
    private int recommendState ;

    public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel in) {
            return new Recommend(in);
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };

    public Recommend() {

    }

    /**
     * Reads values in the order writeToParcel writes them: type, style, type name, state, then the
     * boolean as a single byte where non-zero means true.
     */
    protected Recommend(Parcel in) {
        recommendType = in.readInt();
        recommendStyle = in.readInt();
        recommendTypeName = in.readString();
        recommendState = in.readInt();
        hasRecommended = in.readByte() != 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recommendType);
        dest.writeInt(recommendStyle);
        dest.writeString(recommendTypeName);
        dest.writeInt(recommendState);
        dest.writeByte((byte) (hasRecommended ? 1 : 0));
    }

    /**
     * Binds the JSON key isRecommended to this field, so deserialization fills it under that name
     * and not under hasRecommended.
     */
    @JsonProperty("isRecommended")
    private boolean hasRecommended;

    public boolean isHasRecommended() {
        return hasRecommended;
    }

    public void setHasRecommended(boolean hasRecommended) {
        this.hasRecommended = hasRecommended;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setRecommendState(int recommendState) {
        this.recommendState = recommendState;
    }

    public int getRecommendState() {
        return recommendState;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public int getRecommendStyle() {
        return recommendStyle;
    }

    public String getRecommendTypeName() {
        return recommendTypeName;
    }

    public void setRecommendStyle(int recommendStyle) {
        this.recommendStyle = recommendStyle;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public void setRecommendTypeName(String recommendTypeName) {
        this.recommendTypeName = recommendTypeName;
    }
}
