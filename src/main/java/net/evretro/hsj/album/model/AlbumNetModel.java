/*
 * Carries one image record (width, height, path, type, image id and work id) that can be bound
 * from JSON by Jackson and passed between Android components as a Parcelable. writeToParcel
 * flattens the six fields in a fixed order. CREATOR rebuilds an object through the protected
 * Parcel constructor, which reads them back in that same order.
 */
package net.evretro.hsj.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * With ignoreUnknown, Jackson skips JSON properties that have no matching setter instead of
 * failing, so the server can add fields without breaking parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumNetModel implements Parcelable {

  private static int xorMaskAlbumBytes(int value) {
    int[] bytes = new int[4];
    bytes[3] = (value >> 24) & 0xFF;
    bytes[2] = (value >> 16) & 0xFF;
    bytes[1] = (value >> 8) & 0xFF;
    bytes[0] = value & 0xFF;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = bytes[i] ^ 0xdedfbf06;
    }
    return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
  }

  /**
   * Android finds this static CREATOR by name when it unparcels the type; newArray only allocates
   * an array of nulls of the requested size.
   */
  public static final Creator<AlbumNetModel> CREATOR = new Creator<AlbumNetModel>() {
    private static int xorMaskCreatorBytes(int value) {
      int[] bytes = new int[4];
      bytes[3] = (value >> 24) & 0xFF;
      bytes[2] = (value >> 16) & 0xFF;
      bytes[1] = (value >> 8) & 0xFF;
      bytes[0] = value & 0xFF;
      for (int i = 0; i < bytes.length; i++) {
        bytes[i] = bytes[i] ^ 0x3678841b;
      }
      return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    @Override
    public AlbumNetModel createFromParcel(Parcel in) {
      return new AlbumNetModel(in);
    }

    @Override
    public AlbumNetModel[] newArray(int size) {
      return new AlbumNetModel[size];
    }
  };
  /**
   * The no-argument constructor lets Jackson and other callers create an empty instance; every int
   * starts at 0 and imgPath at null.
   */
  public AlbumNetModel() {

  }

  int width;
  int height;
  String imgPath;
  int type;
  int imgId;
  int workId;

  /**
   * The read order here must match writeToParcel exactly: int, int, String, int, int, int. If one
   * side is reordered or extended alone, every later value is read from the wrong slot.
   */
  protected AlbumNetModel(Parcel in) {
    width = in.readInt();
    height = in.readInt();
    imgPath = in.readString();
    type = in.readInt();
    imgId = in.readInt();
    workId = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(width);
    dest.writeInt(height);
    dest.writeString(imgPath);
    dest.writeInt(type);
    dest.writeInt(imgId);
    dest.writeInt(workId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public int getHeight() {
    return height;
  }

  public int getImgId() {
    return imgId;
  }

  public String getImgPath() {
    return imgPath;
  }

  public int getType() {
    return type;
  }

  public int getWidth() {
    return width;
  }

  public int getWorkId() {
    return workId;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setImgId(int imgId) {
    this.imgId = imgId;
  }

  public void setImgPath(String imgPath) {
    this.imgPath = imgPath;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setWorkId(int workId) {
    this.workId = workId;
  }
}
