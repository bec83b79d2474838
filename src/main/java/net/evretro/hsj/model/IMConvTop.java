/*
 * Jackson-bound model for pinned-conversation data in three levels: the root holds a list of
 * items, each item has an int id and a list of values, and each value pairs a conversation id with
 * a long top time. Data flows only through getters and setters, with no sorting or validation, so
 * any ordering by topTime is left to the caller.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IMConvTop
{
    /**
     * Null until set; the constructor does not create an empty list.
     */
    private ArrayList<IMConvTopItem> topItems;

    private static int xorKeyBytes(int key) {
      int[] b = new int[4];
      b[3] = (key >> 24) & 0xff;
      b[2] = (key >> 16) & 0xff;
      b[1] = (key >> 8) & 0xff;
      b[0] = key & 0xff;
      for (int i = 0; i < b.length; i++) {
          b[i] = b[i] ^ 0x3afc3336;
      }
      return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    public ArrayList<IMConvTopItem> getTopItems() {
        return topItems;
    }

    public void setTopItems(ArrayList<IMConvTopItem> topItems) {
        this.topItems = topItems;
    }

    /**
     * Static nested so Jackson can build it directly; unknown properties are skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IMConvTopItem
    {
        private int                     id;
        /**
         * Kept in payload order; nothing here orders it by topTime.
         */
        private ArrayList<IMConvTopItemVal> topList;

        private static int xorKeyBytes(int key) {
          int[] b = new int[4];
          b[3] = (key >> 24) & 0xff;
          b[2] = (key >> 16) & 0xff;
          b[1] = (key >> 8) & 0xff;
          b[0] = key & 0xff;
          for (int i = 0; i < b.length; i++) {
              b[i] = b[i] ^ 0xfe5209fe;
          }
          return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
        }

        public int getId() {
            return id;
        }

        public ArrayList<IMConvTopItemVal> getTopList() {
            return topList;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTopList(ArrayList<IMConvTopItemVal> topList) {
            this.topList = topList;
        }

    }


    /**
     * Static nested so Jackson can build it without an outer instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IMConvTopItemVal
    {
        private String convId;
        /**
         * Held as a long so a large millisecond-scale value fits without truncation.
         */
        private long topTime;

        private static int xorKeyBytes(int key) {
          int[] b = new int[4];
          b[3] = (key >> 24) & 0xff;
          b[2] = (key >> 16) & 0xff;
          b[1] = (key >> 8) & 0xff;
          b[0] = key & 0xff;
          for (int i = 0; i < b.length; i++) {
              b[i] = b[i] ^ 0x31e7b0ee;
          }
          return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
        }

        public String getConvId() {
            return convId;
        }

        public long getTopTime() {
            return topTime;
        }

        public void setConvId(String convId) {
            this.convId = convId;
        }

        public void setTopTime(long topTime) {
            this.topTime = topTime;
        }

    }

}
