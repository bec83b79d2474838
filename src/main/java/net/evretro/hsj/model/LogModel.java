/*
 * Collects log items for one user and merges batches: add appends, while addAll folds items that
 * match on work, type and faction into existing entries. On a match the stored entry's watch time
 * grows by the incoming value and its occurrence time is replaced; items with no match are
 * appended.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LogModel extends ResultBase
{
    private ArrayList<LogItem> data;
    /**
     * A user id for the whole batch, separate from the userId on each LogItem; nothing here keeps
     * them equal.
     */
    private int                userId;

    /**
     * Starting with an empty list lets add, addAll and clear work at once; setData(null) would
     * make them throw.
     */
    public LogModel() {
        data = new ArrayList();
    }

    private static int xorKeyBytes(int key) {
      int[] b = new int[4];
      b[3] = (key >> 24) & 0xff;
      b[2] = (key >> 16) & 0xff;
      b[1] = (key >> 8) & 0xff;
      b[0] = key & 0xff;
      for (int i = 0; i < b.length; i++) {
          b[i] = b[i] ^ 0xe576e4ef;
      }
      return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    /**
     * Appends without merging, so add can leave several matching items in the list, unlike addAll.
     */
    public void add(LogItem logItem) {
        data.add(logItem);
    }

    // Merges matching items into existing ones, appends the rest
    public void addAll(LogModel logModel) {
        // A null logModel throws here.
        int size = logModel.data.size();
        // Captured before the loop, so only items that were already present are merge targets.
        // Incoming items are gathered in newItems and never matched against each other. Example:
        // own [A watch 10], incoming [A' watch 5, B, B'] with A' matching A and B' matching B
        // gives A with watch 15, then B and B' both appended.
        int ownSize = data.size();
        ArrayList newItems = new ArrayList();
        for (int i = 0; i < size; i++) {
            LogItem logItem = logModel.data.get(i);
            boolean found = false;
            int j = 0;
            while (true) {
                if (j >= ownSize) {
                    break;
                }
                LogItem existing = data.get(j);
                if (existing.isSame(logItem)) {
                    // The incoming time simply replaces the stored one; the two are never
                    // compared, so an older time can overwrite a newer one.
                    existing.setOccurTime(logItem.occurTime);
                    // Watch times are summed as ints and wrap on overflow. paintCount and userId
                    // on the existing item stay unchanged.
                    existing.setWatchTime(existing.watchTime + logItem.watchTime);
                    found = true;
                    break;
                }
                j++;
            }
            if (!found) {
                newItems.add(logItem);
            }
        }
        // Appended after the scan so the merge targets stay limited to the original items.
        data.addAll(newItems);
    }

    public void clear() {
        data.clear();
    }

    public ArrayList<LogItem> getData() {
        return data;
    }

    public int getUserId() {
        return userId;
    }

    public void setData(ArrayList<LogItem> data) {
        this.data = data;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LogItem
    {
        private int    factionId;
        private String occurTime;
        private int    paintCount;
        private int    typeId;
        private int    userId;
        private int    watchTime;
        private int    workId;

        private static int xorKeyBytes(int key) {
          int[] b = new int[4];
          b[3] = (key >> 24) & 0xff;
          b[2] = (key >> 16) & 0xff;
          b[1] = (key >> 8) & 0xff;
          b[0] = key & 0xff;
          for (int i = 0; i < b.length; i++) {
              b[i] = b[i] ^ 0x7b60a480;
          }
          return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
        }

        /**
         * Equality for merging uses only workId, typeId and factionId; time, counts and userId are
         * ignored, and null never matches.
         */
        private boolean isSame(LogItem logItem) {
            if (logItem != null && logItem.getWorkId() == workId && logItem.getTypeId() == typeId && logItem.getFactionId() == factionId) {
                return true;
            }
            return false;
        }

        public int getFactionId() {
            return factionId;
        }

        public String getOccurTime() {
            return occurTime;
        }

        public int getPaintCount() {
            return paintCount;
        }

        public int getTypeId() {
            return typeId;
        }

        public int getUserId() {
            return userId;
        }

        public int getWatchTime() {
            return watchTime;
        }

        public int getWorkId() {
            return workId;
        }

        public void setFactionId(int factionId) {
            this.factionId = factionId;
        }

        public void setOccurTime(String occurTime) {
            this.occurTime = occurTime;
        }

        public void setPaintCount(int paintCount) {
            this.paintCount = paintCount;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWatchTime(int watchTime) {
            this.watchTime = watchTime;
        }

        public void setWorkId(int workId) {
            this.workId = workId;
        }

    }

}
