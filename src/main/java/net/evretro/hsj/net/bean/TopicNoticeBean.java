/*
 * Binds one topic notice from JSON and copies it through a Parcel using a hand-written field
 * order. Jackson fills most fields through setters. editTime and isTop have only getters, so
 * Jackson writes them directly into the fields, and afterwards only unparceling sets them.
 */
package net.evretro.hsj.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A topic notice; Parcelable because the notice screens hand it on in an Intent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicNoticeBean implements Parcelable {
    private int id;
    private int factionId;
    private String title;
    private String content;
    private String clickUrl;
    private String editTime;
    /**
     * This is an int rather than a boolean, so any value the server sends is kept as is; the
     * getter getIsTop gives the JSON property name isTop.
     */
    private int isTop;
    private int status;

    public int getId() {
        return id;
    }

    public int getFactionId() {
        return factionId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getEditTime() {
        return editTime;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getStatus() {
        return status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFactionId(int factionId) {
        this.factionId = factionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Jackson creates the notice with this constructor before filling it.
     */
    public TopicNoticeBean() {
    }

    /**
     * Reads two ints, four strings, then two ints, matching writeToParcel exactly. Null strings
     * pass through because writeString and readString carry them.
     */
    protected TopicNoticeBean(Parcel in) {
        id = in.readInt();
        factionId = in.readInt();
        title = in.readString();
        content = in.readString();
        clickUrl = in.readString();
        editTime = in.readString();
        isTop = in.readInt();
        status = in.readInt();
    }

    /**
     * Keep this order identical to the Parcel constructor; a mismatch misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(factionId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(clickUrl);
        dest.writeString(editTime);
        dest.writeInt(isTop);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when unparceling a notice, so it must stay public static
     * final.
     */
    public static final Creator<TopicNoticeBean> CREATOR = new Creator<TopicNoticeBean>() {
        @Override
        public TopicNoticeBean createFromParcel(Parcel in) {
            return new TopicNoticeBean(in);
        }

        @Override
        public TopicNoticeBean[] newArray(int size) {
            return new TopicNoticeBean[size];
        }
    };
}
