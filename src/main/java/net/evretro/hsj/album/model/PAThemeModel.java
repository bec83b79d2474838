/*
 * Serializable theme entry that pairs an int id with a colour string and carries a selection flag.
 * It can be bound from JSON by Jackson, which skips unknown properties.
 */
package net.evretro.hsj.album.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PAThemeModel implements Serializable {

  private static int xorMaskThemeBytes(int value) {
    int[] bytes = new int[4];
    bytes[3] = (value >> 24) & 0xFF;
    bytes[2] = (value >> 16) & 0xFF;
    bytes[1] = (value >> 8) & 0xFF;
    bytes[0] = value & 0xFF;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = bytes[i] ^ 0xdedbf50c;
    }
    return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
  }

  private int id;
  private String color;

  /**
   * Neither constructor sets this flag, so it starts false until setSeleted is called.
   */
  private boolean seleted;

  public PAThemeModel() {
  }

  /**
   * This convenience constructor fills only id and colour.
   */
  public PAThemeModel(int id, String color) {
    this.id = id;
    this.color = color;
  }

  public String getColor() {
    return color;
  }

  public int getId() {
    return id;
  }

  public boolean isSeleted() {
    return seleted;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setSeleted(boolean seleted) {
    this.seleted = seleted;
  }
}
