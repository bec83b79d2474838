/*
 * Holds a target user id, a page number and search text, alongside the current user's id, for
 * request 104002. clazz() returns SearchMemberBean as the reply type.
 */
package net.evretro.hsj.net.param.user;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.SearchMemberBean;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

public class SearchAttentionParam implements IParam {
	private static int xorScramble(int value) {
		int[] bytes = new int[4];
		bytes[3] = (value >> 24) & 0xFF;
		bytes[2] = (value >> 16) & 0xFF;
		bytes[1] = (value >> 8) & 0xFF;
		bytes[0] = value & 0xFF;
		int xorNum = 0x523b5ca2;
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = bytes[i] ^ xorNum;
		}
		return ((bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16)
				| ((bytes[3] & 0xFF) << 24));
	}

	/**
	 * Captured once from AppState2.currentUser when the object is created, not when the request is
	 * used.
	 */
	int userId = AppState2.currentUser.getId();
	int targetUserId;
	int pageNo;
	/**
	 * Kept as the caller's reference with no trimming or null check, so a null or empty search
	 * text is stored as is.
	 */
	String content;

	public SearchAttentionParam(int targetUserId, int pageNo, String content) {
		this.targetUserId = targetUserId;
		this.pageNo = pageNo;
		this.content = content;
	}

	@Override
	public int code() {
		return 104002;
	}

	@Override
	public String url() {
		return StringDecrypter.decrypt("");
	}

	@Override
	public Class<? extends ResultBase> clazz() {
		return SearchMemberBean.class;
	}
}
