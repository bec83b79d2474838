/*
 * Holds one album record bound from JSON by Jackson and passed between Android components as a
 * Parcelable. It carries names, counts, times, an owner BaseUser, a parent link and a UI selection
 * flag. writeToParcel and the protected Parcel constructor must walk the fields in the same order.
 * getLastUpdateTime never returns null, which keeps callers such as AlbumUpdateMap from receiving
 * null. isPrivate derives privacy from the raw status value.
 */
package net.evretro.hsj.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaintAlbum implements Parcelable {

  private static int xorMaskAlbumInfoBytes(int value) {
    int[] bytes = new int[4];
    bytes[3] = (value >> 24) & 0xFF;
    bytes[2] = (value >> 16) & 0xFF;
    bytes[1] = (value >> 8) & 0xFF;
    bytes[0] = value & 0xFF;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = bytes[i] ^ 0xc6dc97b1;
    }
    return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
  }


  /**
   * Named status values. Nothing in this class compares status with them, and setStatus accepts
   * any int.
   */
  public static final int STATUS_TOP = 1;
  public static final int STATUS_UNTOP = 2;

  /**
   * Named values for scanMode. This class never checks scanMode against them.
   */
  public static final int MODE_LAND = 1;
  public static final int MODE_VERTICAL = 2;
  public static final int MODE_GRID = 3;

  /**
   * Android finds this static CREATOR by name when unparcelling; newArray returns an array of
   * nulls.
   */
  public static final Creator<PaintAlbum> CREATOR = new Creator<PaintAlbum>() {
    private static int xorMaskCreatorBytes(int value) {
      int[] bytes = new int[4];
      bytes[3] = (value >> 24) & 0xFF;
      bytes[2] = (value >> 16) & 0xFF;
      bytes[1] = (value >> 8) & 0xFF;
      bytes[0] = value & 0xFF;
      for (int i = 0; i < bytes.length; i++) {
        bytes[i] = bytes[i] ^ 0x1bd9fb73;
      }
      return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    @Override
    public PaintAlbum createFromParcel(Parcel in) {
      return new PaintAlbum(in);
    }

    @Override
    public PaintAlbum[] newArray(int size) {
      return new PaintAlbum[size];
    }
  };

  /**
   * The no-argument constructor lets Jackson and other callers build an empty album; numbers start
   * at 0, strings and user at null, and the flags at false.
   */
  public PaintAlbum() {

  }

  private int id;

  private String albumName;

  private String introduction;

  private int scanMode;

  private int theme;

  private int userId;

  private String createTime;

  private String picUrl;

  private int status;

  private int commentCount;

  private String lastUpdateTime;

  private int topSeq;

  private boolean isToped;

  private BaseUser user;

  private int workCount;

  private int subscribeCount;

  private int prohibitSnapshot;

  private int pictureRid;

  private int type;

  private int parentId;

  private String parentName;

  private boolean select;

  /**
   * The order here differs from the field declarations: workCount comes after parentName. That is
   * correct only because writeToParcel uses the same order; reordering one side alone shifts every
   * later value.
   */
  protected PaintAlbum(Parcel in) {
    id = in.readInt();
    albumName = in.readString();
    introduction = in.readString();
    scanMode = in.readInt();
    theme = in.readInt();
    userId = in.readInt();
    createTime = in.readString();
    picUrl = in.readString();
    status = in.readInt();
    commentCount = in.readInt();
    lastUpdateTime = in.readString();
    topSeq = in.readInt();
    // Booleans travel as a single byte, written as 1 or 0, and any non-zero byte reads back as
    // true.
    isToped = in.readByte() != 0;
    // BaseUser's class loader is passed so the nested Parcelable can be rebuilt. A null user
    // written by writeParcelable reads back as null.
    user = in.readParcelable(BaseUser.class.getClassLoader());
    subscribeCount = in.readInt();
    prohibitSnapshot = in.readInt();
    pictureRid = in.readInt();
    type = in.readInt();
    parentId = in.readInt();
    parentName = in.readString();
    workCount = in.readInt();
    select = in.readByte() != 0;
  }

  /**
   * When adding a field, write it here and read it in the Parcel constructor at the same position.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(albumName);
    dest.writeString(introduction);
    dest.writeInt(scanMode);
    dest.writeInt(theme);
    dest.writeInt(userId);
    dest.writeString(createTime);
    dest.writeString(picUrl);
    dest.writeInt(status);
    dest.writeInt(commentCount);
    dest.writeString(lastUpdateTime);
    dest.writeInt(topSeq);
    dest.writeByte((byte) (isToped ? 1 : 0));
    // The incoming flags are passed on so the nested user is written under the same parcel
    // conditions.
    dest.writeParcelable(user, flags);
    dest.writeInt(subscribeCount);
    dest.writeInt(prohibitSnapshot);
    dest.writeInt(pictureRid);
    dest.writeInt(type);
    dest.writeInt(parentId);
    dest.writeString(parentName);
    dest.writeInt(workCount);
    dest.writeByte((byte) (select ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getAlbumName() {
    return albumName;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public String getCreateTime() {
    return createTime;
  }

  public int getId() {
    return id;
  }

  public String getIntroduction() {
    return introduction;
  }

  /**
   * A null time is returned as an empty string, so string callers never see null.
   */
  public String getLastUpdateTime() {
    return lastUpdateTime == null ? "" : lastUpdateTime;
  }

  public int getParentId() {
    return parentId;
  }

  public String getParentName() {
    return parentName;
  }

  public String getPicUrl() {
    return picUrl;
  }

  public int getPictureRid() {
    return pictureRid;
  }

  public int getProhibitSnapshot() {
    return prohibitSnapshot;
  }

  public int getScanMode() {
    return scanMode;
  }

  public int getStatus() {
    return status;
  }

  public int getSubscribeCount() {
    return subscribeCount;
  }

  public int getTheme() {
    return theme;
  }

  public int getTopSeq() {
    return topSeq;
  }

  public int getType() {
    return type;
  }

  public BaseUser getUser() {
    return user;
  }

  public int getUserId() {
    return userId;
  }

  public int getWorkCount() {
    return workCount;
  }

  /**
   * Under bean naming, both isIsToped and setIsToped map to the JSON property "isToped".
   */
  public boolean isIsToped() {
    return isToped;
  }

  public boolean isPrivate(){
    // Privacy is tested against the literal 3, which is neither of the two STATUS constants above.
    return status == 3;
  }

  /**
   * The selection flag is parcelled with the rest, so it survives passing between components.
   */
  public boolean isSelect(){
    return select;
  }

  public void setAlbumName(String albumName) {
    this.albumName = albumName;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public void setIsToped(boolean isToped) {
    this.isToped = isToped;
  }

  public void setLastUpdateTime(String lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  public void setParentId(int parentId) {
    this.parentId = parentId;
  }

  public void setParentName(String parentName) {
    this.parentName = parentName;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public void setPictureRid(int pictureRid) {
    this.pictureRid = pictureRid;
  }

  public void setProhibitSnapshot(int prohibitSnapshot) {
    this.prohibitSnapshot = prohibitSnapshot;
  }

  public void setScanMode(int scanMode) {
    this.scanMode = scanMode;
  }

  public void setSelect(boolean select) {
    this.select = select;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setSubscribeCount(int subscribeCount) {
    this.subscribeCount = subscribeCount;
  }

  public void setTheme(int theme) {
    this.theme = theme;
  }

  public void setTopSeq(int topSeq) {
    this.topSeq = topSeq;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUser(BaseUser user) {
    this.user = user;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setWorkCount(int workCount) {
    this.workCount = workCount;
  }
}
