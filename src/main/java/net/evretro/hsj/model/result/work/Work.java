/*
 * Holds one work record from the server. Jackson fills it through the no-arg constructor and the
 * setters, and Android passes it between components as a Parcelable. A Parcel carries no field
 * names, so writeToParcel and the Parcel constructor must handle the same fields in the same order
 * with matching read and write kinds. Several fields that JSON can set are left out of that
 * sequence, so a copy rebuilt from a parcel holds their Java defaults. Nested records such as the
 * user, pictures, albums, topics, idea and course are themselves Parcelables, written in place
 * inside the parent.
 */
package net.evretro.hsj.model.result.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.ShareCardModel;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.TeaUser;
import net.evretro.hsj.net.bean.TopicBean;

/**
 * JSON keys with no matching property are dropped instead of failing deserialization, so the
 * server can add keys without breaking this model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Work implements Parcelable {
    private int id;
    private int userId;
    private int targetType;
    private int targetValue;
    private int factionWorkId;
    private String content;
    private String realTitle;
    private int likeCount;
    private int commentCount;
    private int collectCount;
    /**
     * Not written to the parcel, so it comes back false after a round trip. Its accessors are
     * named getIsMultiPaint and setIsMultiPaint, which makes Jackson use the key "isMultiPaint";
     * isToped and isBoutique follow the same pattern.
     */
    private boolean isMultiPaint;
    private int status;
    private int workClick;
    private int shareCount;
    private int giftCount;
    private int isLike;
    private int isCollect;
    private boolean isToped; // 是否置顶
    private boolean isBoutique; // 是否精品

    private String tags;
    private String tips;
    private String createTime;

    private Recommend recommend;
    private String recommendContent;
    private Picture pic;
    private BaseUser user;
    private int hasPic;

    private ArrayList<PaintAlbum> albums;
    /**
     * A non-null value is what makes isShuoShuo return true, so null and an empty list mean
     * different things here.
     */
    private ArrayList<TextWorkPic> pics;
    private ArrayList<TopicBean.DataBean> faction;

    /**
     * This field, recommender, recommendType and multiPainter are all left out of the parcel
     * sequence, so they reset to 0 or null in a copy rebuilt from a parcel.
     */
    private int hotPoint;
    private Recommender recommender;

    private int recommendType;

    private String factionIds;
    private ArrayList<TeaUser> multiPainter;

    private int scoreMine;
    private int scoreActual;

    //多图
    private ArrayList<Picture> multiImages;

    //防止截图

    private int noScreenshot = 0;

    private int targetStatus;
    private DrawIdea idea;
    private CourseModel course;

    private int proventionDeceiveFlag;

    public Work() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If a field is added or moved on
     * only one side, every later value shifts, and the typed reads then misalign or fail. Fields
     * not read here keep their Java defaults.
     */
    protected Work(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        targetType = in.readInt();
        targetValue = in.readInt();
        factionWorkId = in.readInt();
        realTitle = in.readString();
        content = in.readString();
        likeCount = in.readInt();
        commentCount = in.readInt();
        collectCount = in.readInt();
        status = in.readInt();
        workClick = in.readInt();
        shareCount = in.readInt();
        giftCount = in.readInt();
        isLike = in.readInt();
        isCollect = in.readInt();
        // Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true.
        isToped = in.readByte() != 0;
        isBoutique = in.readByte() != 0;
        tags = in.readString();
        tips = in.readString();
        createTime = in.readString();
        // readParcelable first reads the class name that writeParcelable stored and then loads it
        // with the given class loader. A null written on the other side comes back as null.
        recommend = in.readParcelable(Recommend.class.getClassLoader());
        recommendContent = in.readString();
        pic = in.readParcelable(Picture.class.getClassLoader());
        user = in.readParcelable(BaseUser.class.getClassLoader());
        hasPic = in.readInt();
        // writeTypedList records a null list as length -1, and createTypedArrayList turns that
        // back into null. A null pics list therefore stays null and an empty one stays empty,
        // which keeps isShuoShuo giving the same answer after a round trip.
        albums = in.createTypedArrayList(PaintAlbum.CREATOR);
        pics = in.createTypedArrayList(TextWorkPic.CREATOR);
        faction = in.createTypedArrayList(TopicBean.DataBean.CREATOR);
        this.factionIds = in.readString();
        this.scoreMine = in.readInt();
        this.scoreActual = in.readInt();
        this.noScreenshot = in.readInt();
        this.targetStatus = in.readInt();
        this.idea = in.readParcelable(DrawIdea.class.getClassLoader());
        this.course = in.readParcelable(CourseModel.class.getClassLoader());
        this.proventionDeceiveFlag = in.readInt();
        // multiImages is the last value in both methods, so any new field has to go after it on
        // both sides or before it on both sides.
        multiImages = in.createTypedArrayList(Picture.CREATOR);
    }

    /**
     * Android finds this public static CREATOR by name when it rebuilds a Work from a parcel. That
     * includes Work elements read as typed lists.
     */
    public static final Creator<Work> CREATOR = new Creator<Work>() {
        private static int xorIntBytesCreator(int x) {
            // 將int拆分为4个字節數組
            int[] bytes = new int[4];
            bytes[3] = (x >> 24) & 0xFF;
            bytes[2] = (x >> 16) & 0xFF;
            bytes[1] = (x >> 8) & 0xFF;
            bytes[0] = x & 0xFF;

            // 對每個字節數組进行异或操作
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x8e65009b;
            }

            // 將4個字節数组重新拼接回一个int
            return (bytes[0] & 0xFF) |
                    ((bytes[1] & 0xFF) << 8) |
                    ((bytes[2] & 0xFF) << 16) |
                    ((bytes[3] & 0xFF) << 24);
        }

        @Override
        public Work createFromParcel(Parcel in) {
            return new Work(in);
        }

        @Override
        public Work[] newArray(int size) {
            return new Work[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<PaintAlbum> getAlbums() {
        return albums;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public CourseModel getCourse() {
        return course;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<TopicBean.DataBean> getFaction() {
        return faction;
    }

    public String getFactionIds() {
        return factionIds;
    }

    public int getFactionWorkId() {
        return factionWorkId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getHasPic() {
        return hasPic;
    }

    public int getHotPoint() {
        return hotPoint;
    }

    public int getId() {
        return id;
    }

    public DrawIdea getIdea() {
        return idea;
    }

    public boolean getIsBoutique() {
        return isBoutique;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsLike() {
        return isLike;
    }

    public boolean getIsMultiPaint() {
        return isMultiPaint;
    }

    public boolean getIsToped() {
        return isToped;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public ArrayList<Picture> getMultiImages() {
        return multiImages;
    }

    public ArrayList<TeaUser> getMultiPainter() {
        return multiPainter;
    }

    public int getNoScreenshot() {
        return noScreenshot;
    }

    public Picture getPic() {
        return pic;
    }

    public ArrayList<TextWorkPic> getPics() {
        return pics;
    }

    public int getProventionDeceiveFlag() {
        return proventionDeceiveFlag;
    }

    public String getRealTitle() {
        return realTitle;
    }

    public Recommend getRecommend() {
        return recommend;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public Recommender getRecommender() {
        return recommender;
    }

    public int getScoreActual() {
        return scoreActual;
    }

    public int getScoreMine() {
        return scoreMine;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public int getTargetStatus() {
        return targetStatus;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public String getTips() {
        return tips;
    }

    public BaseUser getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public int getWorkClick() {
        return workClick;
    }

    /**
     * True whenever pics is non-null, even if the list is empty. It does not look at pic,
     * multiImages or hasPic.
     */
    public boolean isShuoShuo() {
        return pics != null;
    }

    public void setAlbums(ArrayList<PaintAlbum> albums) {
        this.albums = albums;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourse(CourseModel course) {
        this.course = course;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFaction(ArrayList<TopicBean.DataBean> faction) {
        this.faction = faction;
    }

    public void setFactionIds(String factionIds) {
        this.factionIds = factionIds;
    }

    public void setFactionWorkId(int factionWorkId) {
        this.factionWorkId = factionWorkId;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setHasPic(int hasPic) {
        this.hasPic = hasPic;
    }

    public void setHotPoint(int hotPoint) {
        this.hotPoint = hotPoint;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdea(DrawIdea idea) {
        this.idea = idea;
    }

    public void setIsBoutique(boolean isBoutique) {
        this.isBoutique = isBoutique;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsMultiPaint(boolean multiPaint) {
        isMultiPaint = multiPaint;
    }

    public void setIsToped(boolean isToped) {
        this.isToped = isToped;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMultiImages(ArrayList<Picture> multiImages) {
        this.multiImages = multiImages;
    }

    public void setMultiPainter(ArrayList<TeaUser> multiPainter) {
        this.multiPainter = multiPainter;
    }

    public void setNoScreenshot(int noScreenshot) {
        this.noScreenshot = noScreenshot;
    }

    public void setPic(Picture pic) {
        this.pic = pic;
    }

    public void setPics(ArrayList<TextWorkPic> pics) {
        this.pics = pics;
    }

    public void setProventionDeceiveFlag(int proventionDeceiveFlag) {
        this.proventionDeceiveFlag = proventionDeceiveFlag;
    }

    public void setRealTitle(String realTitle) {
        this.realTitle = realTitle;
    }

    public void setRecommend(Recommend recommend) {
        this.recommend = recommend;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public void setRecommender(Recommender recommender) {
        this.recommender = recommender;
    }

    public void setScoreActual(int scoreActual) {
        this.scoreActual = scoreActual;
    }

    public void setScoreMine(int scoreMine) {
        this.scoreMine = scoreMine;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTargetStatus(int targetStatus) {
        this.targetStatus = targetStatus;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUser(BaseUser user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWorkClick(int workClick) {
        this.workClick = workClick;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeInt(this.targetType);
        dest.writeInt(this.targetValue);
        dest.writeInt(this.factionWorkId);
        dest.writeString(realTitle);
        dest.writeString(content);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeInt(collectCount);
        dest.writeInt(status);
        dest.writeInt(workClick);
        dest.writeInt(shareCount);
        dest.writeInt(giftCount);
        dest.writeInt(isLike);
        dest.writeInt(isCollect);
        dest.writeByte((byte)(isToped ? 1 : 0));
        dest.writeByte((byte)(isBoutique ? 1 : 0));
        dest.writeString(tags);
        dest.writeString(tips);
        dest.writeString(createTime);
        dest.writeParcelable(recommend, flags);
        dest.writeString(recommendContent);
        dest.writeParcelable(pic, flags);
        dest.writeParcelable(user, flags);
        dest.writeInt(hasPic);
        // A null list is written as length -1, so the reader can tell it apart from an empty list.
        dest.writeTypedList(albums);
        dest.writeTypedList(pics);
        dest.writeTypedList(faction);
        dest.writeString(factionIds);
        dest.writeInt(scoreMine);
        dest.writeInt(scoreActual);
        dest.writeInt(noScreenshot);
        dest.writeInt(targetStatus);
        dest.writeParcelable(idea, flags);
        dest.writeParcelable(course, flags);
        dest.writeInt(proventionDeceiveFlag);
        dest.writeTypedList(multiImages);
    }

    private static int xorIntBytesWithKey(int x) {
        // 將int拆分为4个字節數組
        int[] bytes = new int[4];
        bytes[3] = (x >> 24) & 0xFF;
        bytes[2] = (x >> 16) & 0xFF;
        bytes[1] = (x >> 8) & 0xFF;
        bytes[0] = x & 0xFF;

        // 對每個字節數組进行异或操作
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x8b841565;
        }

        // 將4個字節数组重新拼接回一个int
        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }

    /**
     * riskFlag, card and templateForIdeaId are set only from JSON or through the setters. They are
     * not in the parcel sequence, so they come back null or 0 after a round trip.
     */
    private String riskFlag;
    private ShareCardModel card;
    private int templateForIdeaId;

    public String getRiskFlag() {
        return riskFlag;
    }

    public void setRiskFlag(String riskFlag) {
        this.riskFlag = riskFlag;
    }

    public ShareCardModel getCard() {
        return card;
    }

    public void setCard(ShareCardModel card) {
        this.card = card;
    }

    public int getTemplateForIdeaId() {
        return templateForIdeaId;
    }

    public void setTemplateForIdeaId(int templateForIdeaId) {
        this.templateForIdeaId = templateForIdeaId;
    }

    /**
     * isWork() returns int, and Jackson only treats is-prefixed methods as getters when they
     * return boolean. This annotation is what binds the key "isWork" to the field. The field is
     * also absent from the parcel sequence.
     */
    @JsonProperty("isWork")
    private int isWork;

    /**
     * The kind of target the like, gift and comment requests name for this work.
     */
    public int isWork() {
        return isWork;
    }

    /**
     * Jackson also maps this setter to the key "isWork", which is the same property the field
     * annotation names.
     */
    public void setIsWork(int isWork) {
        this.isWork = isWork;
    }
}
