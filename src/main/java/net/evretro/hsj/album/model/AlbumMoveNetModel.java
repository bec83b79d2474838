/*
 * Plain mutable holder for four int ids (ref, next, prev and album), each with a getter and a
 * setter. Nothing here checks the values or ties them to each other. A field the caller never sets
 * stays 0, so a maintainer cannot tell an unset id from a real id of 0.
 */
package net.evretro.hsj.album.model;

/**
 * There is no explicit constructor, so instances come from the implicit no-argument one and are
 * filled through the setters.
 */
public class AlbumMoveNetModel {

  private static int xorMaskMoveBytes(int value) {
    int[] bytes = new int[4];
    bytes[3] = (value >> 24) & 0xFF;
    bytes[2] = (value >> 16) & 0xFF;
    bytes[1] = (value >> 8) & 0xFF;
    bytes[0] = value & 0xFF;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = bytes[i] ^ 0xa8b4df49;
    }
    return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
  }

  private int refId;

  private int nextId;

  private int prevId;

  private int albumId;

  public int getAlbumId() {
    return albumId;
  }

  public int getNextId() {
    return nextId;
  }

  public int getPrevId() {
    return prevId;
  }

  public int getRefId() {
    return refId;
  }

  public void setAlbumId(int albumId) {
    this.albumId = albumId;
  }

  public void setNextId(int nextId) {
    this.nextId = nextId;
  }

  public void setPrevId(int prevId) {
    this.prevId = prevId;
  }

  public void setRefId(int refId) {
    this.refId = refId;
  }

}
