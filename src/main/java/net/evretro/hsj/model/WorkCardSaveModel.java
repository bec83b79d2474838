/*
 * Saves a list of work cards together with a last-update time string, and nests the WorkCard type
 * that describes each card. Jackson can fill both classes while skipping unknown properties, and
 * both flatten into a Parcel. The outer write puts the time string first and then the card list.
 * Each card is written by its own writeToParcel and rebuilt through WorkCard.CREATOR.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkCardSaveModel implements Parcelable {

    /**
     * Kept as the string it was given; nothing here parses or compares it.
     */
    private String lastUpdateTime;
    private ArrayList<WorkCard> list;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this model.
     */
    public ArrayList<WorkCard> getList() {
        return list;
    }

    public void setList(ArrayList<WorkCard> list) {
        this.list = list;
    }

    public static final Creator<WorkCardSaveModel> CREATOR = new Creator<WorkCardSaveModel>() {
        @Override
        public WorkCardSaveModel createFromParcel(Parcel in) {
            return new WorkCardSaveModel(in);
        }

        @Override
        public WorkCardSaveModel[] newArray(int size) {
            return new WorkCardSaveModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lastUpdateTime);
        // writeTypedList writes the size and then each card's fields inline. A null list is
        // written as a marker, and createTypedArrayList turns that marker back into null.
        dest.writeTypedList(this.list);
    }

    public WorkCardSaveModel() {
    }

    public WorkCardSaveModel(Parcel in) {
        this.lastUpdateTime = in.readString();
        // Must follow the write order, string first and then the list, which is rebuilt card by
        // card through WorkCard.CREATOR.
        this.list = in.createTypedArrayList(WorkCard.CREATOR);
    }

    /**
     * A static nested class, so cards can be created without an outer instance, as Jackson and
     * WorkCard.CREATOR both need.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WorkCard implements Parcelable {

        private int id;
        private String name;
        private String coverUrl;
        /**
         * The colour is held as a string; nothing here parses it or checks its format.
         */
        private String backgroundColor;
        private String decorationUrl;
        private int minVipLevel;


        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDecorationUrl() {
            return decorationUrl;
        }

        public int getId() {
            return id;
        }

        public int getMinVipLevel() {
            return minVipLevel;
        }

        public String getName() {
            return name;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDecorationUrl(String decorationUrl) {
            this.decorationUrl = decorationUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMinVipLevel(int minVipLevel) {
            this.minVipLevel = minVipLevel;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes an int, four strings and an int; WorkCard(Parcel) must read the same types in
            // this exact order.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.coverUrl);
            dest.writeString(this.backgroundColor);
            dest.writeString(this.decorationUrl);
            dest.writeInt(this.minVipLevel);
        }

        public WorkCard() {
        }

        public WorkCard(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.coverUrl = in.readString();
            this.backgroundColor = in.readString();
            this.decorationUrl = in.readString();
            this.minVipLevel = in.readInt();
        }

        /**
         * Used by the outer createTypedArrayList call to rebuild each card in the list.
         */
        public static final Parcelable.Creator<WorkCard> CREATOR = new Parcelable.Creator<WorkCard>() {
            @Override
            public WorkCard createFromParcel(Parcel source) {
                return new WorkCard(source);
            }

            @Override
            public WorkCard[] newArray(int size) {
                return new WorkCard[size];
            }
        };
    }

}
