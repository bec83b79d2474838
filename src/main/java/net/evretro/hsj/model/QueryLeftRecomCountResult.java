/*
 * Extends ResultBase with a data object that holds two remaining-recommendation counts, other and
 * self, parsed from JSON with unknown keys ignored.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

/**
 * 查询剩余推荐次数返回结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryLeftRecomCountResult extends ResultBase {

    public LeftRecommentCount data;

    public LeftRecommentCount getData() {
        return data;
    }

    public void setData(LeftRecommentCount data) {
        this.data = data;
    }

    /**
     * Counts come straight from the JSON; a missing key gives 0, and negative values are not
     * rejected.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LeftRecommentCount{
        public int other;
        public int self;

        public int getOther() {
            return other;
        }

        public int getSelf() {
            return self;
        }

        public void setOther(int other) {
            this.other = other;
        }

        public void setSelf(int self) {
            this.self = self;
        }
    }
}
