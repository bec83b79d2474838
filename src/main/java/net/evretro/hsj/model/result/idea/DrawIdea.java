/*
 * A data object for one drawing idea, filled from JSON by Jackson through its setters, and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order. Field order in the parcel is fixed by those two methods, not
 * by the order of declarations. copy() writes the object into a Parcel and reads it back through
 * CREATOR to build a separate instance.
 */
package net.evretro.hsj.model.result.idea;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.user.BaseUser;

/**
 * JSON keys with no matching property are skipped instead of failing the whole deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrawIdea implements Parcelable {

    private int id;
    private String name;
    private String content;
    /**
     * top is declared here but goes into the parcel after selected. The parcel layout
     * follows writeToParcel, not the order of declarations.
     */
    private int top;
    private String fullContent;
    private String createTime;
    private String coverUrl;
    private String draftUrl;
    private String draftId;
    private String clickUrl;
    private int status;
    private int downloadCount;
    private int userId;
    private BaseUser user;
    private int workId;
    private int isActive;
    private String activeStartTime;
    private String activeEndTime;

    private String summary;//绘意说明
    private int workCount;//参与人数
    private int memberCount;//成员人数

    //是否选中
    private boolean selected;

    public DrawIdea() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a single mismatch shifts every
     * later read and fills fields with the wrong values or types.
     */
    protected DrawIdea(Parcel in) {
        id = in.readInt();
        name = in.readString();
        content = in.readString();
        fullContent = in.readString();
        createTime = in.readString();
        coverUrl = in.readString();
        draftUrl = in.readString();
        draftId = in.readString();
        clickUrl = in.readString();
        status = in.readInt();
        downloadCount = in.readInt();
        userId = in.readInt();
        // The class loader lets the Parcel resolve BaseUser's CREATOR from the class name
        // writeParcelable stored; a null user written there reads back as null.
        user = in.readParcelable(BaseUser.class.getClassLoader());
        workId = in.readInt();
        isActive = in.readInt();
        activeStartTime = in.readString();
        activeEndTime = in.readString();
        summary = in.readString();
        workCount = in.readInt();
        memberCount = in.readInt();
        // Stored as one byte, 1 for true and 0 for false, so any nonzero byte counts as true.
        selected = in.readByte() != 0;
        // top is read after selected because it is written there. Keep it in place unless both
        // methods move it together.
        top = in.readInt();
        // showName and userUpdateTime come last, matching the last two writes in writeToParcel.
        showName = in.readString();
        userUpdateTime = in.readString();
    }

    /**
     * Used by copy() and by DrawIdeaResult.DrawIdeaList's typed list read to rebuild instances
     * from a Parcel.
     */
    public static final Creator<DrawIdea> CREATOR = new Creator<DrawIdea>() {
        @Override
        public DrawIdea createFromParcel(Parcel in) {
            return new DrawIdea(in);
        }

        @Override
        public DrawIdea[] newArray(int size) {
            return new DrawIdea[size];
        }
    };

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getFullContent() {
        return fullContent;
    }

    public void setFullContent(String fullContent) {
        this.fullContent = fullContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDraftUrl() {
        return draftUrl;
    }

    public void setDraftUrl(String draftUrl) {
        this.draftUrl = draftUrl;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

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

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getActiveStartTime() {
        return activeStartTime;
    }

    public void setActiveStartTime(String activeStartTime) {
        this.activeStartTime = activeStartTime;
    }

    public String getActiveEndTime() {
        return activeEndTime;
    }

    public void setActiveEndTime(String activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel layout: id, the strings up to clickUrl, three ints, user,
     * and so on down to selected, top, showName and userUpdateTime. Add new fields to both methods
     * at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(fullContent);
        dest.writeString(createTime);
        dest.writeString(coverUrl);
        dest.writeString(draftUrl);
        dest.writeString(draftId);
        dest.writeString(clickUrl);
        dest.writeInt(status);
        dest.writeInt(downloadCount);
        dest.writeInt(userId);
        // writeParcelable stores the class name before the user's own data, which is why the
        // reader passes a class loader.
        dest.writeParcelable(user, flags);
        dest.writeInt(workId);
        dest.writeInt(isActive);
        dest.writeString(activeStartTime);
        dest.writeString(activeEndTime);
        dest.writeString(summary);
        dest.writeInt(workCount);
        dest.writeInt(memberCount);
        // Parcel has no boolean write here, so selected becomes a byte: true gives 1, false gives
        // 0.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(top);
        dest.writeString(showName);
        dest.writeString(userUpdateTime);
    }

    /**
     * Declared after writeToParcel but still parcelled, as the final two entries.
     */
    private String showName;
    private String userUpdateTime;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUserUpdateTime() {
        return userUpdateTime;
    }

    public void setUserUpdateTime(String userUpdateTime) {
        this.userUpdateTime = userUpdateTime;
    }

    /**
     * A copy made through the parcel, to compare an edit against.
     */
    public DrawIdea copy() {
        // Takes a Parcel from the platform pool; it is handed back with recycle() below.
        Parcel parcel = Parcel.obtain();
        // Flags 0 writes the object with no special parcelable write flags.
        writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; rewinding to 0 makes the read start
        // at id instead of past all fields.
        parcel.setDataPosition(0);
        DrawIdea copy = CREATOR.createFromParcel(parcel);
        // The copy is fully built before recycle, so returning the Parcel to the pool does not
        // affect it; the Parcel must not be touched after this.
        parcel.recycle();
        return copy;
    }
}
