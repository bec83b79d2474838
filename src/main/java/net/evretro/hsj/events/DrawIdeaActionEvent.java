/*
 * Carries one drawing-idea action, made up of an action type, an index, a count, an enabled flag
 * and a text, between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and CREATOR ties that constructor into Android's
 * unparcelling.
 */
package net.evretro.hsj.events;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawIdeaActionEvent implements Parcelable
{
    public int actionType;
    public int index;
    public int count;
    public boolean enabled;
    public String content;

    public DrawIdeaActionEvent(){
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getContent()
    {
        return content;
    }

    public int getActionType()
    {
        return actionType;
    }

    public int getCount()
    {
        return count;
    }

    public int getIndex()
    {
        return index;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setActionType(int actionType)
    {
        this.actionType = actionType;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.actionType);
        // The flag is written as one byte, 1 for true and 0 for false, and the Parcel constructor
        // turns any nonzero byte back into true.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(index);
        dest.writeInt(count);
        dest.writeString(content);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them (int, byte, int, int,
     * string), so reordering either side shifts every later value.
     */
    public DrawIdeaActionEvent(Parcel in)
    {
        this.actionType = in.readInt();
        this.enabled = in.readByte() != 0;
        this.index = in.readInt();
        this.count = in.readInt();
        this.content = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<DrawIdeaActionEvent> CREATOR = new Creator<DrawIdeaActionEvent>()
    {
        @Override
        public DrawIdeaActionEvent createFromParcel(Parcel source)
        {
            return new DrawIdeaActionEvent(source);
        }

        @Override
        public DrawIdeaActionEvent[] newArray(int size)
        {
            return new DrawIdeaActionEvent[size];
        }
    };
}
