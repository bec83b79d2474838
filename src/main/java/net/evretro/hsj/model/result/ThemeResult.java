/*
 * Binds a theme response whose data holds two ThemeModel lists, solid-colour and custom, plus an
 * update-time string. ThemeData is Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor handle the same three fields in the same order, and
 * list items are rebuilt through ThemeModel.CREATOR.
 */
package net.evretro.hsj.model.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.theme.ThemeModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThemeResult extends ResultBase{

    private ThemeData data;

    public ThemeData getData() {
        return data;
    }

    public void setData(ThemeData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeData implements Parcelable {
        private ArrayList<ThemeModel> solidColorThemes;
        private ArrayList<ThemeModel> customThemes;
        private String lastUpdateTime;

        public ArrayList<ThemeModel> getCustomThemes() {
            return customThemes;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public ArrayList<ThemeModel> getSolidColorThemes() {
            return solidColorThemes;
        }

        public void setCustomThemes(ArrayList<ThemeModel> customThemes) {
            this.customThemes = customThemes;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public void setSolidColorThemes(ArrayList<ThemeModel> solidColorThemes) {
            this.solidColorThemes = solidColorThemes;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both lists are written as typed lists, which requires ThemeModel to be Parcelable.
            // The read side must consume them in this same order: solid first, then custom, then
            // the string.
            dest.writeTypedList(this.solidColorThemes);
            dest.writeTypedList(this.customThemes);
            dest.writeString(this.lastUpdateTime);
        }

        /**
         * Kept for JSON binding, which needs a no-argument constructor once the Parcel constructor
         * exists.
         */
        public ThemeData() {
        }

        public ThemeData(Parcel in) {
            // createTypedArrayList rebuilds each element through ThemeModel.CREATOR; swapping
            // these two lines would put the solid themes into customThemes.
            this.solidColorThemes = in.createTypedArrayList(ThemeModel.CREATOR);
            this.customThemes = in.createTypedArrayList(ThemeModel.CREATOR);
            this.lastUpdateTime = in.readString();
        }

        public static final Creator<ThemeData> CREATOR = new Creator<ThemeData>() {
            @Override
            public ThemeData createFromParcel(Parcel source) {
                return new ThemeData(source);
            }

            @Override
            public ThemeData[] newArray(int size) {
                return new ThemeData[size];
            }
        };
    }
}
