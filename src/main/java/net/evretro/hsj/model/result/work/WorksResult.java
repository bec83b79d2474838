/*
 * Holds one page of works from a list response, plus the banners and topic entries that arrive
 * with it, on top of the ResultBase envelope. Jackson sets every field directly from the matching
 * key, and any key missing from the response leaves its field null, false or 0. pageIndex stays
 * the string exactly as received, and count and hasMore are copied as sent, with no comparison
 * against the size of works.
 */
package net.evretro.hsj.model.result.work;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.result.Banner;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.TopicBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorksResult extends ResultBase {
	private String pageIndex;
	private boolean hasMore;
	private int count;
	/**
	 * Null rather than empty when the response has no works key, so callers must check for null
	 * before iterating.
	 */
	private ArrayList<Work> works;
	private List<Banner> banner;
	private List<TopicBean.DataBean> faction;

	/**
	 * Jackson builds this object through the no-arg constructor before it applies the JSON. The
	 * status stays 1 unless deserialization then sets it through ResultBase.
	 */
	public WorksResult() {
		setStatus(1);
	}

	public List<Banner> getBanner() {
		return banner;
	}

	public int getCount() {
		return count;
	}

	public List<TopicBean.DataBean> getFaction() {
		return faction;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public ArrayList<Work> getWorks() {
		return works;
	}

	/**
	 * Because of the boolean "is" prefix, Jackson reads this method as the "hasMore" property,
	 * which matches setHasMore.
	 */
	public boolean isHasMore() {
		return hasMore;
	}

	public void setBanner(List<Banner> banner) {
		this.banner = banner;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFaction(List<TopicBean.DataBean> faction) {
		this.faction = faction;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setWorks(ArrayList<Work> works) {
		this.works = works;
	}

	private static int xorIntBytesWithKey(int x) {
		// 將int拆分为4个字節數組
		int[] bytes = new int[4];
		bytes[3] = (x >> 24) & 0xFF;
		bytes[2] = (x >> 16) & 0xFF;
		bytes[1] = (x >> 8) & 0xFF;
		bytes[0] = x & 0xFF;

		// 對每個字節數組进行异或操作
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= 0x49d97ee9;
		}

		// 將4個字節数组重新拼接回一个int
		return (bytes[0] & 0xFF) |
				((bytes[1] & 0xFF) << 8) |
				((bytes[2] & 0xFF) << 16) |
				((bytes[3] & 0xFF) << 24);
	}
}
