/*
 * Response type that adds a single int data payload to ResultBase. JSON properties with no setter
 * are skipped.
 */
package net.evretro.hsj.album.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaintAlbumAddResult extends ResultBase{

  private static int xorMaskAddBytes(int value) {
    int[] bytes = new int[4];
    bytes[3] = (value >> 24) & 0xFF;
    bytes[2] = (value >> 16) & 0xFF;
    bytes[1] = (value >> 8) & 0xFF;
    bytes[0] = value & 0xFF;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = bytes[i] ^ 0x2e776de7;
    }
    return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
  }

  /**
   * If the response has no data property, this stays 0.
   */
  private int data;

  public int getData() {
    return data;
  }

  public void setData(int data) {
    this.data = data;
  }
}
