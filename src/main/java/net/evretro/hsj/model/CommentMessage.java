/*
 * A comment message that can point to the message it replies to, so messages can form a chain
 * through repliedComment. It redeclares commentType, repliedId, status and user and overrides
 * their accessors. Values set through this type therefore live in its own fields, and the
 * CommentBase fields with the same names keep their defaults.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties (ignoreUnknown = true)
public class CommentMessage extends CommentBase {
    private int commentType;
    // May be null. How long the reply chain gets depends only on the data.
    private CommentMessage repliedComment;
    private int repliedId;
    private int status;
    private BaseUser user;

    private static int xorInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 1664358950;
        }
        return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
    }

    @Override
    public int getCommentType() {
        return this.commentType;
    }

    public CommentMessage getRepliedComment() {
        return this.repliedComment;
    }

    @Override
    public int getRepliedId() {
        return this.repliedId;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public BaseUser getUser() {
        return this.user;
    }

    @Override
    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setRepliedComment(CommentMessage repliedComment) {
        this.repliedComment = repliedComment;
    }

    @Override
    public void setRepliedId(int repliedId) {
        this.repliedId = repliedId;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setUser(BaseUser user) {
        this.user = user;
    }
}
