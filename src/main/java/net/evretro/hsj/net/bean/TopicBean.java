/*
 * Binds one page of topics from JSON and lets each topic travel between screens as a Parcelable.
 * The outer object carries the list, the page index and a hasMore flag for fetching further pages.
 * Each DataBean holds a topic's texts, counters, flags and user lists. Jackson fills DataBean
 * through its setters, or straight into the field where only a getter exists. The Parcel
 * constructor and writeToParcel copy the same fields by hand in one fixed order.
 */
package net.evretro.hsj.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;

/**
 * A page of topics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicBean extends ResultBase {
    /**
     * This is null when the response has no data key; Jackson does not substitute an empty list.
     */
    private ArrayList<DataBean> data;
    private int pageIndex;
    /**
     * Jackson names this property hasMore from the getter isHasMore and the setter setHasMore, so
     * the JSON key is hasMore.
     */
    private boolean hasMore;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * This one topic type is also the data of TopicItemDetailBean, so a change here changes how
     * both list and detail responses bind.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean implements Parcelable {
        private int id;
        private String name;
        private String description;
        private String coverUrl;
        private String clickUrl;
        /**
         * remark, readCount, canBlock and notices have no setters. Jackson writes them straight
         * into the fields because each has a getter, and afterwards only unparceling sets them.
         */
        private String remark;
        private int type;
        private int status;
        private int level;
        private int creator;
        private int range;
        private int defaultTab;
        private int minLimitLevel;
        private int needSubsribe;
        private int memberCount;
        private int workCount;
        private int readCount;
        private int unreadCount;
        /**
         * The getter isIsToped and the setter setIsToped both yield the property isToped, and the
         * same holds for isWaitAudit and isBoutique, so these JSON keys keep their "is" prefix.
         */
        private boolean isToped;
        private boolean isWaitAudit;
        private boolean isBoutique;
        /**
         * selected has a setter and is parceled like the server flags, so a value set in the app
         * survives passing the topic through a Parcel. If the JSON contains selected, Jackson sets
         * it as well.
         */
        private boolean selected;
        private boolean course;
        private boolean block;
        private boolean canBlock;
        /**
         * Of the three lists, only members is written to the Parcel. A DataBean rebuilt from a
         * Parcel therefore has admins and notices null.
         */
        private ArrayList<BaseUser> admins;
        private ArrayList<BaseUser> members;
        private List<TopicNoticeBean> notices;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getRemark() {
            return remark;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getLevel() {
            return level;
        }

        public int getCreator() {
            return creator;
        }

        public int getRange() {
            return range;
        }

        public int getDefaultTab() {
            return defaultTab;
        }

        public int getMinLimitLevel() {
            return minLimitLevel;
        }

        public int getNeedSubsribe() {
            return needSubsribe;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public int getWorkCount() {
            return workCount;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public boolean isIsToped() {
            return isToped;
        }

        public boolean isIsWaitAudit() {
            return isWaitAudit;
        }

        public boolean isIsBoutique() {
            return isBoutique;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isCourse() {
            return course;
        }

        public boolean isBlock() {
            return block;
        }

        public boolean isCanBlock() {
            return canBlock;
        }

        public ArrayList<BaseUser> getAdmins() {
            return admins;
        }

        public ArrayList<BaseUser> getMembers() {
            return members;
        }

        public List<TopicNoticeBean> getNotices() {
            return notices;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setCreator(int creator) {
            this.creator = creator;
        }

        public void setRange(int range) {
            this.range = range;
        }

        public void setDefaultTab(int defaultTab) {
            this.defaultTab = defaultTab;
        }

        public void setMinLimitLevel(int minLimitLevel) {
            this.minLimitLevel = minLimitLevel;
        }

        public void setNeedSubsribe(int needSubsribe) {
            this.needSubsribe = needSubsribe;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setWorkCount(int workCount) {
            this.workCount = workCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        public void setIsToped(boolean isToped) {
            this.isToped = isToped;
        }

        public void setIsWaitAudit(boolean isWaitAudit) {
            this.isWaitAudit = isWaitAudit;
        }

        public void setIsBoutique(boolean isBoutique) {
            this.isBoutique = isBoutique;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setCourse(boolean course) {
            this.course = course;
        }

        public void setBlock(boolean block) {
            this.block = block;
        }

        public void setAdmins(ArrayList<BaseUser> admins) {
            this.admins = admins;
        }

        public void setMembers(ArrayList<BaseUser> members) {
            this.members = members;
        }

        /**
         * Jackson creates the object with this no-argument constructor before filling its fields.
         */
        public DataBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: id, five strings, twelve ints, seven
         * flag bytes, then members. Adding or moving a field on one side without the other shifts
         * every later read.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            description = in.readString();
            coverUrl = in.readString();
            clickUrl = in.readString();
            remark = in.readString();
            type = in.readInt();
            status = in.readInt();
            level = in.readInt();
            creator = in.readInt();
            range = in.readInt();
            defaultTab = in.readInt();
            minLimitLevel = in.readInt();
            needSubsribe = in.readInt();
            memberCount = in.readInt();
            workCount = in.readInt();
            readCount = in.readInt();
            unreadCount = in.readInt();
            // Each flag travels as one byte, 1 or 0, and any nonzero byte reads back as true.
            isToped = in.readByte() != 0;
            isWaitAudit = in.readByte() != 0;
            isBoutique = in.readByte() != 0;
            selected = in.readByte() != 0;
            course = in.readByte() != 0;
            block = in.readByte() != 0;
            canBlock = in.readByte() != 0;
            // createTypedArrayList returns null when writeTypedList was given null, so a null
            // members list comes back as null rather than empty.
            members = in.createTypedArrayList(BaseUser.CREATOR);
        }

        /**
         * Android unparcels through this public static CREATOR field, so it must keep its name and
         * modifiers.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Delegates to the Parcel constructor, which reads the fields in writeToParcel's
                // order.
                return new DataBean(in);
            }

            // Used when an array of topics is unparceled; it returns an array of the requested
            // length with every slot null.
            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order is the contract the Parcel constructor reads back, so keep the two in step.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(coverUrl);
            dest.writeString(clickUrl);
            dest.writeString(remark);
            dest.writeInt(type);
            dest.writeInt(status);
            dest.writeInt(level);
            dest.writeInt(creator);
            dest.writeInt(range);
            dest.writeInt(defaultTab);
            dest.writeInt(minLimitLevel);
            dest.writeInt(needSubsribe);
            dest.writeInt(memberCount);
            dest.writeInt(workCount);
            dest.writeInt(readCount);
            dest.writeInt(unreadCount);
            dest.writeByte(isToped ? (byte) 1 : (byte) 0);
            dest.writeByte(isWaitAudit ? (byte) 1 : (byte) 0);
            dest.writeByte(isBoutique ? (byte) 1 : (byte) 0);
            dest.writeByte(selected ? (byte) 1 : (byte) 0);
            dest.writeByte(course ? (byte) 1 : (byte) 0);
            dest.writeByte(block ? (byte) 1 : (byte) 0);
            dest.writeByte(canBlock ? (byte) 1 : (byte) 0);
            // Each member is written with BaseUser's own writeToParcel; a null list is written as
            // a marker that reads back as null.
            dest.writeTypedList(members);
        }
    }
}
