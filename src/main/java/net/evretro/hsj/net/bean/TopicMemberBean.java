/*
 * Binds a list of a topic's members from JSON. Each DataBean pairs a BaseUser with a level and a
 * title, and can pass through a Parcel.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;

/**
 * A page of a topic's members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicMemberBean extends ResultBase {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    /** A member of a topic; Parcelable because the member actions dialog keeps it in its arguments. */
    public static class DataBean implements android.os.Parcelable {
        /**
         * user is parceled as a nested Parcelable and read back with BaseUser's class loader, so
         * BaseUser must stay Parcelable with a CREATOR.
         */
        private BaseUser user;
        private int level;
        private String title;

        public BaseUser getUser() {
            return user;
        }

        public int getLevel() {
            return level;
        }

        public String getTitle() {
            return title;
        }

        public void setUser(BaseUser user) {
            this.user = user;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Jackson builds the object with this no-argument constructor and then fills it through
         * the setters.
         */
        public DataBean() {
        }

        /**
         * Reads user, level and title in the order writeToParcel writes them; a null user was
         * written as a null marker and comes back as null.
         */
        protected DataBean(android.os.Parcel in) {
            user = in.readParcelable(BaseUser.class.getClassLoader());
            level = in.readInt();
            title = in.readString();
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeParcelable(user, flags);
            dest.writeInt(level);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this public static CREATOR by name when rebuilding members from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(android.os.Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
