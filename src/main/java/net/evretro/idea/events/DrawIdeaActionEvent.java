/*
 * Carries the result of an action on an idea (its id, a success flag, a position, a count and a
 * title) and implements Parcelable so Android can pass it between components. writeToParcel and
 * the Parcel constructor must handle fields in the same order: int, byte, int, int, string.
 */
package net.evretro.idea.events;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawIdeaActionEvent implements Parcelable {
    private int ideaId;
    private boolean success;
    private int position;
    private int count;
    private String title;

    public DrawIdeaActionEvent() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later value.
     */
    protected DrawIdeaActionEvent(Parcel in) {
        ideaId = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        success = in.readByte() != 0;
        position = in.readInt();
        count = in.readInt();
        title = in.readString();
    }

    /**
     * Parcel uses this to rebuild single instances and typed arrays.
     */
    public static final Creator<DrawIdeaActionEvent> CREATOR = new Creator<DrawIdeaActionEvent>() {
        @Override
        public DrawIdeaActionEvent createFromParcel(Parcel in) {
            return new DrawIdeaActionEvent(in);
        }

        @Override
        public DrawIdeaActionEvent[] newArray(int size) {
            return new DrawIdeaActionEvent[size];
        }
    };

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIdeaId() {
        return this.ideaId;
    }

    public int getCount() {
        return this.count;
    }

    public int getPosition() {
        return this.position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setIdeaId(int ideaId) {
        this.ideaId = ideaId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ideaId);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(position);
        dest.writeInt(count);
        dest.writeString(title);
    }
}
