/*
 * Holds a user's list of log items together with a creation time, and is bound to JSON by Jackson,
 * which skips unknown properties. addAll merges another model into this one. An incoming item that
 * matches an existing entry by work id and user id only overwrites that entry's count, and every
 * other incoming item is appended. Matching goes through the nested item type's private isSame.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties (ignoreUnknown = true)
public class BLogModel {
    // Starts as an empty list, so add works on a new model. setData stores the caller's list
    // itself, so later add and addAll calls change that list.
    private ArrayList<BLogItem> data = new ArrayList<>();
    private long createTime;
    private int userId;

    private static int xorInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ -1228154271;
        }
        return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
    }

    public void add(BLogItem item) {
        this.data.add(item);
    }

    // Nested scan with cost (incoming size) × (current size). Unmatched items are collected and
    // only appended after the loop, so incoming items are never compared with each other, and two
    // equal items in log are both appended. Example: this holds (w1,u1,count 2) and log holds
    // (w1,u1,count 5) and (w2,u1,count 1). The first entry's count becomes 5, replaced rather than
    // summed, and w2 is added as a second entry.
    public void addAll(BLogModel log) {
        ArrayList<BLogItem> de = log.getData();
        int y1Size = de.size();
        ArrayList<BLogItem> me = this.data;
        int y0Size = me.size();
        ArrayList<BLogItem> result = new ArrayList<>();
        boolean find;
        for (int i = 0; i < y1Size; i++) {
            BLogItem dItem = de.get(i);
            find = false;
            for (int j = 0; j < y0Size; j++) {
                BLogItem mItem = this.data.get(j);
                // The existing item is the receiver and the incoming item is the argument, so an
                // incoming item whose workId is null throws a NullPointerException here.
                if (mItem.isSame(dItem)) {
                    mItem.setCount(dItem.getCount());
                    find = true;
                    break;
                }
            }
            if (!find) {
                result.add(dItem);
            }
        }
        // The appended items are the same objects held by log, so later changes to them show up in
        // both models.
        this.data.addAll(result);
    }

    public void clear() {
        data.clear();
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public ArrayList<BLogItem> getData() {
        return this.data;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(ArrayList<BLogItem> data) {
        this.data = data;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @JsonIgnoreProperties (ignoreUnknown = true)
    public static class BLogItem {
        private int count;
        private long time;
        private int userId;
        private String workId;

        private static int xorInt(int i) {
            int[] iArr = new int[4];
            iArr[3] = (i >> 24) & 255;
            iArr[2] = (i >> 16) & 255;
            iArr[1] = (i >> 8) & 255;
            iArr[0] = i & 255;
            for (int i2 = 0; i2 < iArr.length; i2++) {
                iArr[i2] = iArr[i2] ^ 1567333889;
            }
            return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
        }

        // Two items match when workId and userId are equal. count and time are not compared, and a
        // null argument gives false.
        private boolean isSame(BLogItem item) {
            return (item != null && item.getWorkId().equals(this.workId) && item.getUserId() == this.userId);
        }

        public int getCount() {
            return this.count;
        }

        public long getTime() {
            return this.time;
        }

        public int getUserId() {
            return this.userId;
        }

        public String getWorkId() {
            return this.workId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }
    }
}
