/*
 * Jackson-mapped record of one red envelope's state: the ids of the envelope, sender and receiver,
 * the coin amount, message, status code, and create, expire and open times kept as strings.
 * Unknown JSON fields are skipped. It does not extend ResultBase, so it has no result fields of
 * its own and is read as an element of wrapper lists such as BonusStatusList.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusStatusBean {
	private int id;
	private String createTime;
	private String expireTime;
	private String openTime;
	private int userId;
	private String msg;
	private int toUserId;
	private int coin;
	/**
	 * Kept as a raw int; this class does not map it to any status constants.
	 */
	private int status;

	public int getId() {
		return id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getOpenTime() {
		return openTime;
	}

	public int getUserId() {
		return userId;
	}

	public String getMsg() {
		return msg;
	}

	public int getToUserId() {
		return toUserId;
	}

	public int getCoin() {
		return coin;
	}

	public int getStatus() {
		return status;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
