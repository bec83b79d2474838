/*
 * A Jackson-bound data holder for one gift record: it keeps the gift, sender, receiver and work
 * ids, a free-text message, a creation time kept as text, and an embedded user object. Nothing
 * here checks the values or ties the fields to each other.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.user.BaseUser;

/**
 * Unknown JSON properties are skipped, so new server fields do not make deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftItem
{
    /**
     * Kept as the raw string from the payload; nothing in this class parses or formats it.
     */
    private String createTime;
    private int    giftId;
    private int    id;
    private int    receiverId;
    private int    senderId;
    /**
     * A nested object that Jackson fills from the payload; it stays null when the payload has no
     * such property.
     */
    private BaseUser user;
    private String words;
    private int    workId;

    private static int xorKeyBytes(int key) {
      int[] b = new int[4];
      b[3] = (key >> 24) & 0xff;
      b[2] = (key >> 16) & 0xff;
      b[1] = (key >> 8) & 0xff;
      b[0] = key & 0xff;
      for (int i = 0; i < b.length; i++) {
          b[i] = b[i] ^ 0x9f35da13;
      }
      return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getId() {
        return id;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public int getSenderId() {
        return senderId;
    }

    public BaseUser getUser() {
        return user;
    }

    public String getWords() {
        return words;
    }

    public int getWorkId() {
        return workId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setUser(BaseUser user) {
        this.user = user;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

}
