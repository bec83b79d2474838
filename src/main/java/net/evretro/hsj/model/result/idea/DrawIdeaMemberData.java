/*
 * A member entry for a drawing idea: user id, nested BaseUser, level and title. Jackson fills it
 * from JSON, and it also travels as a Parcelable. The Parcel constructor reads the four fields in
 * the same order writeToParcel writes them.
 */
package net.evretro.hsj.model.result.idea;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DrawIdeaMemberData implements Parcelable {

    private int userId;
    private BaseUser user;
    private int level;
    /**
     * Starts as an empty string, so a JSON entry without a title leaves "" rather than null. An
     * explicit null in the JSON, or a null that was parcelled, still ends up as null.
     */
    private String title = "";

    public DrawIdeaMemberData() {
    }

    /**
     * Read order must match writeToParcel: userId, user, level, title.
     */
    protected DrawIdeaMemberData(Parcel in) {
        userId = in.readInt();
        // The BaseUser class loader resolves the class name stored by writeParcelable; a null user
        // is restored as null.
        user = in.readParcelable(BaseUser.class.getClassLoader());
        level = in.readInt();
        title = in.readString();
    }

    public static final Creator<DrawIdeaMemberData> CREATOR = new Creator<DrawIdeaMemberData>() {
        @Override
        public DrawIdeaMemberData createFromParcel(Parcel in) {
            return new DrawIdeaMemberData(in);
        }

        @Override
        public DrawIdeaMemberData[] newArray(int size) {
            return new DrawIdeaMemberData[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public BaseUser getUser() {
        return user;
    }

    public void setUser(BaseUser user) {
        this.user = user;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that the protected constructor reads back.
        dest.writeInt(userId);
        dest.writeParcelable(user, flags);
        dest.writeInt(level);
        dest.writeString(title);
    }
}
