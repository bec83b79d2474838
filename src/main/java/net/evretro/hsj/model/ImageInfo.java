/*
 * A mutable record for one image, with public fields for display name, paths, a time, a state code
 * and pixel size.
 */
package net.evretro.hsj.model;

public class ImageInfo {
    public String displayName;
    public String editPath;
    public String path;
    public long time;
    public int state = 0;
    /**
     * Width and height start at -1 rather than 0, so an unset size can be told apart from a
     * measured zero.
     */
    public int width = -1;
    public int height = -1;

    private static int xorKeyBytes(int key) {
      int[] b = new int[4];
      b[3] = (key >> 24) & 0xff;
      b[2] = (key >> 16) & 0xff;
      b[1] = (key >> 8) & 0xff;
      b[0] = key & 0xff;
      for (int i = 0; i < b.length; i++) {
          b[i] = b[i] ^ 0x69c5e533;
      }
      return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

}
