/*
 * Models a response whose data wraps a list of recommended work entries. Each entry carries ids,
 * ranking numbers, audit and creation times, an extra-parameter string and a nested Work. The
 * nesting is two levels deep: the result's data is a RecommendWorkModel whose own data holds the
 * list. Entries compare by audit time, which DateUtils parses to milliseconds, so sorting a list
 * puts the most recently audited entry first.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.work.Work;

import app.util.DateUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendWorkListResult extends ResultBase {
    /**
     * Null when the response has no data object; callers reach the list through
     * getData().getData().
     */
    private RecommendWorkModel data;

    public RecommendWorkModel getData() {
        return data;
    }

    public void setData(RecommendWorkModel data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecommendWorkModel {
        /**
         * Null when the inner JSON has no list; an empty array binds to an empty list.
         */
        private ArrayList<RecommendWorkItem> data;

        public ArrayList<RecommendWorkItem> getData() {
            return data;
        }

        public void setData(ArrayList<RecommendWorkItem> data) {
            this.data = data;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecommendWorkItem implements Comparable {
        private int id;
        private int userId;
        private int workId;
        private int adminId;
        private int level;
        private int matchTagId;
        private int age;
        private int targetType;
        private int orderSeq;
        private int quality;
        private int range;
        private int status;
        private int source;
        /**
         * The audit time is held as a string and is parsed only when entries are compared.
         */
        private String auditTime;
        private String createTime;
        private String extParam;
        /**
         * A full Work object nested in the entry, alongside the plain workId.
         */
        private Work work;

        public int getAdminId() {
            return adminId;
        }

        public int getAge() {
            return age;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getExtParam() {
            return extParam;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getMatchTagId() {
            return matchTagId;
        }

        public int getOrderSeq() {
            return orderSeq;
        }

        public int getQuality() {
            return quality;
        }

        public int getRange() {
            return range;
        }

        public int getSource() {
            return source;
        }

        public int getStatus() {
            return status;
        }

        public int getTargetType() {
            return targetType;
        }

        public int getUserId() {
            return userId;
        }

        public Work getWork() {
            return work;
        }

        public int getWorkId() {
            return workId;
        }

        public void setAdminId(int adminId) {
            this.adminId = adminId;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setExtParam(String extParam) {
            this.extParam = extParam;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMatchTagId(int matchTagId) {
            this.matchTagId = matchTagId;
        }

        public void setOrderSeq(int orderSeq) {
            this.orderSeq = orderSeq;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setRange(int range) {
            this.range = range;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWork(Work work) {
            this.work = work;
        }

        public void setWorkId(int workId) {
            this.workId = workId;
        }

        // Newer audit time sorts first
        @Override
        public int compareTo(Object o) {
            // An argument of any other type throws ClassCastException, as the Comparable contract
            // allows.
            if (!(o instanceof RecommendWorkItem)) {
                throw new ClassCastException();
            }
            // The other item's time is read first, so the difference is positive when the other
            // item is newer.
            long time1 = DateUtils.parseMillis(((RecommendWorkItem) o).auditTime);
            long time2 = DateUtils.parseMillis(this.auditTime);
            // The difference is computed in long and then reduced to -1, 0 or 1, which avoids the
            // overflow that casting a large difference to int could cause. Example: this at 1000
            // ms and the other at 3000 ms gives 2000, so 1 is returned and this sorts after the
            // newer item.
            long result = (time1 - time2);
            if (result > 0) {
                return 1;
            } else if (result < 0) {
                return -1;
            } else {
                // Equal times compare as 0, so a stable sort such as Collections.sort keeps those
                // entries in their existing list order.
                return 0;
            }
        }
    }

}
