/*
 * Response type that adds album data to ResultBase: a list of albums, a single album, its creator
 * and a subscribed flag. addPaintAlbum and addPaintAlbums append to the list and create it on
 * first use.
 */
package net.evretro.hsj.album.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaintAlbumResult extends ResultBase {

  private static int xorMaskResultBytes(int value) {
    int[] bytes = new int[4];
    bytes[3] = (value >> 24) & 0xFF;
    bytes[2] = (value >> 16) & 0xFF;
    bytes[1] = (value >> 8) & 0xFF;
    bytes[0] = value & 0xFF;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = bytes[i] ^ 0x11af8fe1;
    }
    return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
  }


  /**
   * Two accessor pairs share this field. isIsSubscribed/setIsSubscribed map to "isSubscribed" and
   * isSubscribed/setSubscribed map to "subscribed", so either JSON name fills the same flag.
   */
  boolean isSubscribed;
  ArrayList<PaintAlbum> data;
  PaintAlbum album;
  BaseUser creator;

  public void addPaintAlbum(PaintAlbum paintAlbum) {
    // A null album is ignored, so the list never gets a null entry from this method.
    if (paintAlbum == null) {
      return;
    }
    if (data == null) {
      data = new ArrayList<>();
    }
    data.add(paintAlbum);
  }

  public void addPaintAlbums(ArrayList<PaintAlbum> paintAlbums) {
    // A null list is ignored. Null elements inside a non-null list are still appended as they are.
    if (paintAlbums == null) {
      return;
    }
    if (data == null) {
      data = new ArrayList<>();
    }
    data.addAll(paintAlbums);

  }

  public PaintAlbum getAlbum() {
    return album;
  }

  public BaseUser getCreator() {
    return creator;
  }

  /**
   * This returns null when neither setData nor an add method has run.
   */
  public ArrayList<PaintAlbum> getData() {
    return data;
  }

  public boolean isIsSubscribed() {
    return isSubscribed;
  }

  public boolean isSubscribed() {
    return isSubscribed;
  }

  public void setAlbum(PaintAlbum album) {
    this.album = album;
  }

  public void setCreator(BaseUser creator) {
    this.creator = creator;
  }

  public void setData(ArrayList<PaintAlbum> data) {
    // The caller's list is stored as is, not copied, so later adds here also change that list.
    this.data = data;
  }

  public void setIsSubscribed(boolean isSubscribed) {
    this.isSubscribed = isSubscribed;
  }

  public void setSubscribed(boolean subscribed) {
    isSubscribed = subscribed;
  }
}
