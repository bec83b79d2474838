/*
 * Describes one course, mapped from JSON by Jackson and passed between Android components as a
 * Parcelable. Counts, flags, display settings, text, a cover URL, an owning user and a list of
 * video items are kept in plain fields with getters and setters. writeToParcel and the Parcel
 * constructor must write and read fields in the same order and with the same types; CREATOR
 * rebuilds instances through that constructor. Three booleans each have two getter/setter pairs
 * that share one field, and isVideo combines the type with the video list.
 */
package net.evretro.hsj.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.user.HHUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseModel implements Parcelable {
	/**
	 * Android calls this to rebuild a CourseModel from a Parcel and to allocate typed arrays.
	 */
	public static final Parcelable.Creator<CourseModel> CREATOR = new Parcelable.Creator<CourseModel>() {
		@Override
		public CourseModel createFromParcel(Parcel source) {
			return new CourseModel(source);
		}

		@Override
		public CourseModel[] newArray(int size) {
			return new CourseModel[size];
		}
	};

	private int adminId;

	private int allowTry;

	private int cateId;

	private int collectCount;

	private int commentCount;

	private String coverUrl;

	private String description;

	private int giftCount;

	private int id;

	private boolean isCollect;

	private boolean isLearned;

	private boolean isPraised;

	private int learnedCount;

	private int praiseCount;

	/**
	 * isVideo compares this value with 1.
	 */
	private int type;

	private String name;

	private int payType;

	private int taskCount;

	private int recommendType;

	private int showHsj;

	private int showXm;

	private int showPro;

	private String richTextIntroduce;

	private int status;

	private HHUser user;

	/**
	 * Not written to or read from the Parcel, so a copy rebuilt through CREATOR has a null list,
	 * and isVideo returns false for that copy.
	 */
	private ArrayList<VideoItemModel> videoObj;

	private int userId;

	private int courseLevel;

	public CourseModel() {
	}

	/**
	 * Sets only the id; every other field keeps its default of 0, false or null.
	 */
	public CourseModel(int id) {
		this.id = id;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. If either side is reordered
	 * without the other, every later value shifts into the wrong field.
	 */
	protected CourseModel(Parcel in) {
		this.id = in.readInt();
		this.userId = in.readInt();
		this.name = in.readString();
		this.description = in.readString();
		this.coverUrl = in.readString();
		this.cateId = in.readInt();
		this.courseLevel = in.readInt();
		this.richTextIntroduce = in.readString();
		this.payType = in.readInt();
		this.adminId = in.readInt();
		this.status = in.readInt();
		this.learnedCount = in.readInt();
		this.commentCount = in.readInt();
		this.taskCount = in.readInt();
		this.recommendType = in.readInt();
		this.showHsj = in.readInt();
		this.showXm = in.readInt();
		this.showPro = in.readInt();
		// Uses HHUser's class loader so the nested Parcelable can be resolved; the result is null
		// if null was written.
		this.user = in.readParcelable(HHUser.class.getClassLoader());
		this.allowTry = in.readInt();
		// Each boolean travels as one byte, and any nonzero byte reads back as true.
		this.isPraised = in.readByte() != 0;
		this.isCollect = in.readByte() != 0;
		this.isLearned = in.readByte() != 0;
		this.giftCount = in.readInt();
		this.praiseCount = in.readInt();
		this.collectCount = in.readInt();
		this.type = in.readInt();
	}

	@Override
	public int describeContents() {
		// The Parcel carries no file descriptors, so no special content flags are reported.
		return 0;
	}

	public int getAdminId() {
		return adminId;
	}

	public int getAllowTry() {
		return allowTry;
	}

	public int getCateId() {
		return cateId;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getCourseLevel() {
		return courseLevel;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getDescription() {
		return description;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public int getId() {
		return id;
	}

	public int getLearnedCount() {
		return learnedCount;
	}

	public String getName() {
		return name;
	}

	public int getPayType() {
		return payType;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public int getRecommendType() {
		return recommendType;
	}

	public String getRichTextIntroduce() {
		return richTextIntroduce;
	}

	public int getShowHsj() {
		return showHsj;
	}

	public int getShowPro() {
		return showPro;
	}

	public int getShowXm() {
		return showXm;
	}

	public int getStatus() {
		return status;
	}

	public int getTaskCount() {
		return taskCount;
	}

	public int getType() {
		return type;
	}

	public HHUser getUser() {
		return user;
	}

	public int getUserId() {
		return userId;
	}

	public ArrayList<VideoItemModel> getVideoObj() {
		return videoObj;
	}

	public boolean isCollect() {
		return isCollect;
	}

	/**
	 * Reads the same field as isCollect(). Under JavaBean naming, Jackson treats this getter as
	 * property isCollect and the other as collect.
	 */
	public boolean isIsCollect() {
		return isCollect;
	}

	/**
	 * Reads the same field as isLearned().
	 */
	public boolean isIsLearned() {
		return isLearned;
	}

	/**
	 * Reads the same field as isPraised().
	 */
	public boolean isIsPraised() {
		return isPraised;
	}

	public boolean isLearned() {
		return isLearned;
	}

	public boolean isPraised() {
		return isPraised;
	}

	public boolean isVideo() {
		// True only when type is 1 and the video list is non-null and non-empty. For example, type
		// 1 with an empty list gives false, and type 2 with three videos also gives false.
		if ((type == 1) && (videoObj != null && videoObj.size() > 0)) {
			return true;
		}
		return false;
	}

	public void setAdminId(int adminId) {
		this.adminId = adminId;
	}

	public void setAllowTry(int allowTry) {
		this.allowTry = allowTry;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCourseLevel(int courseLevel) {
		this.courseLevel = courseLevel;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Writes the same field as setCollect.
	 */
	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * Writes the same field as setLearned.
	 */
	public void setIsLearned(boolean isLearned) {
		this.isLearned = isLearned;
	}

	/**
	 * Writes the same field as setPraised.
	 */
	public void setIsPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public void setLearned(boolean isLearned) {
		this.isLearned = isLearned;
	}

	public void setLearnedCount(int learnedCount) {
		this.learnedCount = learnedCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}

	public void setRichTextIntroduce(String richTextIntroduce) {
		this.richTextIntroduce = richTextIntroduce;
	}

	public void setShowHsj(int showHsj) {
		this.showHsj = showHsj;
	}

	public void setShowPro(int showPro) {
		this.showPro = showPro;
	}

	public void setShowXm(int showXm) {
		this.showXm = showXm;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser(HHUser user) {
		this.user = user;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setVideoObj(ArrayList<VideoItemModel> videoObj) {
		this.videoObj = videoObj;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.userId);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeString(this.coverUrl);
		dest.writeInt(this.cateId);
		dest.writeInt(this.courseLevel);
		dest.writeString(this.richTextIntroduce);
		dest.writeInt(this.payType);
		dest.writeInt(this.adminId);
		dest.writeInt(this.status);
		dest.writeInt(this.learnedCount);
		dest.writeInt(this.commentCount);
		dest.writeInt(this.taskCount);
		dest.writeInt(this.recommendType);
		dest.writeInt(this.showHsj);
		dest.writeInt(this.showXm);
		dest.writeInt(this.showPro);
		// Passes the caller's flags on, so the nested user is written with the same write flags.
		dest.writeParcelable(this.user, flags);
		dest.writeInt(this.allowTry);
		// Each boolean is written as a single byte, 1 for true and 0 for false.
		dest.writeByte(this.isPraised ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isLearned ? (byte) 1 : (byte) 0);
		dest.writeInt(this.giftCount);
		dest.writeInt(this.praiseCount);
		dest.writeInt(this.collectCount);
		dest.writeInt(this.type);
	}
}
