/*
 * Carries one page of HHMessage results with a count, a page index kept as a string and a hasMore
 * flag, on top of ResultBase.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.HHMessage;

/**
 * 消息结果列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HHMessageResult extends ResultBase {

    /**
     * The fields are public as well as having accessors, so code can bypass the setters; Jackson
     * binds them either way.
     */
    public int count;
    public ArrayList<HHMessage> message;
    /**
     * Text rather than an int, so any paging arithmetic needs parsing by the caller.
     */
    public String pageIndex;
    public boolean hasMore;

    public int getCount() {
        return count;
    }

    public ArrayList<HHMessage> getMessage() {
        return message;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    /**
     * Named isHasMore, so Jackson maps it to the property hasMore.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMessage(ArrayList<HHMessage> message) {
        this.message = message;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }
}
