/*
 * Serializable holder for a group's id, name, face URL, owner, notice and member count, filled
 * through setters and read back through getters.
 */
package net.evretro.hsj.im.model;

import java.io.Serializable;

public class PtwGroupDetailInfoModel implements Serializable {
    private String groupId;
    private String groupName;
    private String faceUrl;
    private String owner;
    private String notice;
    /**
     * Holds 0 until setMemberCount is called.
     */
    private int memberCount;
    /**
     * Splits the value into four bytes, XORs each with the constant's low byte 0x3E, and joins
     * them in the same order, so a second call restores the input.
     */
    private static int unmaskModelInt(int value) {
        int[] resultBytes = new int[4];
        resultBytes[3] = (value >> 24) & 0xFF;
        resultBytes[2] = (value >> 16) & 0xFF;
        resultBytes[1] = (value >> 8) & 0xFF;
        resultBytes[0] = value & 0xFF;
        for (int index = 0; index < resultBytes.length; ++index) {
            resultBytes[index] ^= 0xA632563E;
        }
        return (resultBytes[0] & 0xFF)
                | ((resultBytes[1] & 0xFF) << 8)
                | ((resultBytes[2] & 0xFF) << 16)
                | ((resultBytes[3] & 0xFF) << 24);
    }

    public void setGroupId(String strGroupId) { groupId = strGroupId; }

    public int getMemberCount() {
        return memberCount;
    }

    public String getFaceUrl() { return faceUrl; }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    public String getNotice() { return notice; }

    public String getOwner() { return owner; }

    public void setMemberCount(int i) {
        this.memberCount = i;
    }

    public void setFaceUrl(String str) { this.faceUrl = str; }

    public void setGroupName(String str) { this.groupName = str; }

    public void setOwner(String str) { this.owner = str; }

    public void setNotice(String str) {
        this.notice = str;
    }

    /**
     * The argument is not stored; the model has no time fields, so neither time is kept or
     * serialized.
     */
    public void setCreateTime(long j) {
    }

    public void setUpdateTime(long j) {
    }
}
