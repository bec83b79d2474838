/*
 * A JSON response wrapper for the details of one drawing idea. The DrawIdea sits in the nested
 * Parcelable DrawIdeaDetail, together with a subscription flag and two levels.
 */
package net.evretro.hsj.model.result.idea;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

/**
 * 描述： 绘意详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrawIdeaDetailResult extends ResultBase {

    /**
     * Payload of the response; stays null when the JSON has no data key.
     */
    private DrawIdeaDetail data;

    public DrawIdeaDetail getData() {
        return data;
    }

    public void setData(DrawIdeaDetail data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DrawIdeaDetail implements Parcelable{

        private DrawIdea idea;
        /**
         * Reached through two accessor pairs. By Jackson's bean naming,
         * isIsSubscribe/setIsSubscribe map to the JSON key isSubscribe and
         * isSubscribe/setSubscribe map to subscribe, so either key sets this field.
         */
        private boolean isSubscribe;
        private int authorAdminLevel;
        private int level;

        public DrawIdeaDetail() {
        }

        /**
         * Must mirror writeToParcel: the nested idea first, then the byte flag, then the two ints.
         */
        public DrawIdeaDetail(Parcel in) {
            // The DrawIdea class loader lets the Parcel find DrawIdea.CREATOR from the stored
            // class name; a null idea reads back as null.
            idea = in.readParcelable(DrawIdea.class.getClassLoader());
            isSubscribe = in.readByte() != 0;
            authorAdminLevel = in.readInt();
            level = in.readInt();
        }

        public static final Creator<DrawIdeaDetail> CREATOR = new Creator<DrawIdeaDetail>() {
            @Override
            public DrawIdeaDetail createFromParcel(Parcel in) {
                return new DrawIdeaDetail(in);
            }

            @Override
            public DrawIdeaDetail[] newArray(int size) {
                return new DrawIdeaDetail[size];
            }
        };

        public DrawIdea getIdea() {
            return idea;
        }

        public void setIdea(DrawIdea idea) {
            this.idea = idea;
        }

        public boolean isIsSubscribe() {
            return isSubscribe;
        }

        public void setIsSubscribe(boolean isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        public int getAuthorAdminLevel() {
            return authorAdminLevel;
        }

        public void setAuthorAdminLevel(int authorAdminLevel) {
            this.authorAdminLevel = authorAdminLevel;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * Second getter and setter on the same field as isIsSubscribe; changing either pair
         * changes the value both return.
         */
        public boolean isSubscribe() {
            return isSubscribe;
        }

        public void setSubscribe(boolean isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(idea, flags);
            // The boolean goes out as one byte, 1 or 0, read back as nonzero for true.
            dest.writeByte((byte) (isSubscribe ? 1 : 0));
            dest.writeInt(authorAdminLevel);
            dest.writeInt(level);
        }
    }
}
