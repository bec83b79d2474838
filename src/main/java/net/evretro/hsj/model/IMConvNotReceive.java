/*
 * Jackson-bound wrapper for a list of entries, each pairing an int id with a list of conversation
 * id strings. The outer object only holds the list, and each inner item only holds its two values;
 * no lookup or merging is done here.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IMConvNotReceive
{
    /**
     * Null until Jackson or setData fills it; callers iterating it must handle the null case.
     */
    private ArrayList<IMConvNotReceiveItem> data;

    private static int xorKeyBytes(int key) {
      int[] b = new int[4];
      b[3] = (key >> 24) & 0xff;
      b[2] = (key >> 16) & 0xff;
      b[1] = (key >> 8) & 0xff;
      b[0] = key & 0xff;
      for (int i = 0; i < b.length; i++) {
          b[i] = b[i] ^ 0x3514342e;
      }
      return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    public ArrayList<IMConvNotReceiveItem> getData() {
        return data;
    }

    public void setData(ArrayList<IMConvNotReceiveItem> data) {
        this.data = data;
    }

    /**
     * Static nested so Jackson can build it without an outer instance, and it also skips unknown
     * properties.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IMConvNotReceiveItem
    {
        /**
         * Conversation ids kept as strings; duplicates and order are taken as given from the
         * payload.
         */
        private ArrayList<String> convIds;
        private int               id;

        private static int xorKeyBytes(int key) {
          int[] b = new int[4];
          b[3] = (key >> 24) & 0xff;
          b[2] = (key >> 16) & 0xff;
          b[1] = (key >> 8) & 0xff;
          b[0] = key & 0xff;
          for (int i = 0; i < b.length; i++) {
              b[i] = b[i] ^ 0xbb014746;
          }
          return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
        }

        public ArrayList<String> getConvIds() {
            return convIds;
        }

        public int getId() {
            return id;
        }

        public void setConvIds(ArrayList<String> convIds) {
            this.convIds = convIds;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
}
