/*
 * Describes one theme entry read from JSON and carried between Android components as a Parcelable.
 * The parcel holds eight values in a fixed order (id, name, tag, url, color, minVipLevel,
 * customTheme as one byte, then previewImages as a string list) and the Parcel constructor reads
 * them back in that order. selected is left out of both the JSON and the parcel, so it is false on
 * every object freshly read or unparcelled until setSelected changes it.
 */
package net.evretro.hsj.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/** A theme of the theme list: a built-in colour mode (id up to UiMode.Green) or a downloadable package. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThemeModel implements Parcelable {
    private int id;
    private String name;
    private String tag;
    private String url;
    private String color;
    private int minVipLevel;
    /**
     * Travels through the parcel as a byte, 1 for true and 0 for false.
     */
    private boolean customTheme;
    private ArrayList<String> previewImages;
    @JsonIgnore
    private boolean selected;

    public ThemeModel() {
    }

    /**
     * Must read in writeToParcel's order; changing one side alone shifts every later value into
     * the wrong field.
     */
    protected ThemeModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        color = in.readString();
        minVipLevel = in.readInt();
        // Any non-zero byte reads back as true, matching the 1 written for true.
        customTheme = in.readByte() != 0;
        // Pairs with writeStringList below; the list comes back as a new ArrayList, not the
        // sender's object.
        previewImages = in.createStringArrayList();
    }

    public static final Creator<ThemeModel> CREATOR = new Creator<ThemeModel>() {
        @Override
        public ThemeModel createFromParcel(Parcel in) {
            return new ThemeModel(in);
        }

        @Override
        public ThemeModel[] newArray(int size) {
            return new ThemeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding a write here and a read at the same position in
        // ThemeModel(Parcel).
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(color);
        dest.writeInt(minVipLevel);
        dest.writeByte((byte) (customTheme ? 1 : 0));
        dest.writeStringList(previewImages);
    }

    @Override
    public int describeContents() {
        // 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getMinVipLevel() {
        return minVipLevel;
    }

    public void setMinVipLevel(int minVipLevel) {
        this.minVipLevel = minVipLevel;
    }

    public boolean isCustomTheme() {
        return customTheme;
    }

    public void setCustomTheme(boolean customTheme) {
        this.customTheme = customTheme;
    }

    public ArrayList<String> getPreviewImages() {
        return previewImages;
    }

    /** Whether the theme list shows this theme as the one in use; not part of the stored theme. */
    @JsonIgnore
    public boolean isSelected() {
        return selected;
    }

    @JsonIgnore
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
