/*
 * Common fields of a comment, as a bean bound by Jackson that ignores unknown JSON properties. It
 * covers content, status and type, the author and the replied user, the target type and value,
 * floor and reply links, counts, the creation time and image info. A subclass may redeclare some
 * of these fields and override their accessors, which hides the values stored here.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties (ignoreUnknown = true)
public class CommentBase {
    private int commentType;

    private int status;
    private String content;

    private int id;
    // The user object and the numeric userId are set independently, and nothing here keeps them
    // consistent. The same holds for repliedUser and repliedUserId.
    private BaseUser user;
    private int userId;
    private int targetValue;
    private int targetType;

    private int repliedCount;
    private int mainFloorId;

    private int topSeq;
    private int repliedId;
    private int repliedUserId;
    private BaseUser repliedUser;
    // Kept as the raw string that was received. It is not parsed here.
    private String createTime;
    private int praiseCount;

    private static int xorInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 1977772845;
        }
        return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
    }

    public int getCommentType() {
        return this.commentType;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getId() {
        return this.id;
    }

    public int getMainFloorId() {
        return mainFloorId;
    }

    public int getPraiseCount() {
        return this.praiseCount;
    }

    public int getRepliedCount() {
        return repliedCount;
    }

    public int getRepliedId() {
        return this.repliedId;
    }

    public BaseUser getRepliedUser() {
        return this.repliedUser;
    }

    public int getRepliedUserId() {
        return repliedUserId;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public int getTopSeq() {
        return topSeq;
    }

    public BaseUser getUser() {
        return this.user;
    }

    public int getUserId() {
        return userId;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMainFloorId(int mainFloorId) {
        this.mainFloorId = mainFloorId;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setRepliedCount(int repliedCount) {
        this.repliedCount = repliedCount;
    }

    public void setRepliedId(int repliedId) {
        this.repliedId = repliedId;
    }

    public void setRepliedUser(BaseUser repliedUser) {
        this.repliedUser = repliedUser;
    }

    public void setRepliedUserId(int repliedUserId) {
        this.repliedUserId = repliedUserId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public void setTopSeq(int topSeq) {
        this.topSeq = topSeq;
    }

    public void setUser(BaseUser user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    // Declared after the accessors but bound the same way, because Jackson finds it through
    // getImageInfo and setImageInfo.
    private CommentImageInfo imageInfo;

    public CommentImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(CommentImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }
}
