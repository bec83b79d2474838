/*
 * A JSON response wrapper for a list of drawing ideas. The nested DrawIdeaList holds the ideas and
 * a count, and can be parcelled.
 */
package net.evretro.hsj.model.result.idea;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DrawIdeaResult extends ResultBase {

    /**
     * Payload of the response; null when the JSON carries no data key.
     */
    private DrawIdeaList data;

    public DrawIdeaList getData() {
        return data;
    }

    public void setData(DrawIdeaList data) {
        this.data = data;
    }

    /**
     * Parcels the idea list first and then count. The constructor reads them back in that order.
     */
    public static class DrawIdeaList implements Parcelable {

        /**
         * count is its own field; nothing here derives it from the size of idea.
         */
        private List<DrawIdea> idea;
        private int count;

        public DrawIdeaList() {
        }

        public DrawIdeaList(Parcel in) {
            // Builds each element through DrawIdea.CREATOR with no class name lookup. A null list
            // written by writeTypedList reads back as null, not as an empty list.
            idea = in.createTypedArrayList(DrawIdea.CREATOR);
            count = in.readInt();
        }

        public static final Creator<DrawIdeaList> CREATOR = new Creator<DrawIdeaList>() {
            @Override
            public DrawIdeaList createFromParcel(Parcel in) {
                return new DrawIdeaList(in);
            }

            @Override
            public DrawIdeaList[] newArray(int size) {
                return new DrawIdeaList[size];
            }
        };

        public List<DrawIdea> getIdea() {
            return idea;
        }

        public void setIdea(List<DrawIdea> idea) {
            this.idea = idea;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the size and then each DrawIdea's fields with no class name,
            // which is why the reader must supply DrawIdea.CREATOR.
            dest.writeTypedList(idea);
            dest.writeInt(count);
        }
    }


}
