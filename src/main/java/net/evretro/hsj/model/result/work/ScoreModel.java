/*
 * Pairs a name with an integer score, filled by Jackson from JSON, with unknown keys ignored, or
 * copied through an Android Parcel. The Parcel order is score first, then name, which differs from
 * the field declaration order.
 */
package net.evretro.hsj.model.result.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreModel implements Parcelable {
    private String name;
    private int score;

    public static final Creator<ScoreModel> CREATOR = new Creator<ScoreModel>() {
        @Override
        public ScoreModel createFromParcel(Parcel in) {
            return new ScoreModel(in);
        }

        @Override
        public ScoreModel[] newArray(int size) {
            return new ScoreModel[size];
        }
    };

    public ScoreModel() {

    }

    /**
     * Reads score before name because writeToParcel writes them in that order. Swapping one side
     * only would read the string data as an int.
     */
    protected ScoreModel(Parcel in) {
        score = in.readInt();
        name = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeString(name);
    }


    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
