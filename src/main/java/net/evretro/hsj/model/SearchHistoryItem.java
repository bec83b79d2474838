/*
 * Pairs a search query with its date, both stored as plain strings, so the date's format is
 * whatever the caller sets.
 */
package net.evretro.hsj.model;

/**
 * 搜索历史记录项
 */
public class SearchHistoryItem {
    private String searchText;
    private String searchDate;

    public String getSearchDate() {
        return searchDate;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
