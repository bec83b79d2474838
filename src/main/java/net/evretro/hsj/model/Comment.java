/*
 * Adds to the CommentBase fields a list of child comments, hidden and praised flags and a like
 * count. Jackson binds it and ignores unknown JSON properties.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties (ignoreUnknown = true)
public class Comment extends CommentBase {
    // Typed as CommentBase, so through this field the children carry no children or like counts of
    // their own. It is null until set.
    private List<CommentBase> children;
    private boolean isHide;
    private boolean isPraised;
    // Kept separately from the inherited praiseCount, and nothing here keeps the two in step.
    private int likeCount;

    private static int xorInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 1256553476;
        }
        return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
    }

    public List<CommentBase> getChildren() {
        return this.children;
    }

    public boolean getIsHide() {
        return this.isHide;
    }

    public boolean getIsPraised() {
        return this.isPraised;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public void setChildren(List<CommentBase> children) {
        this.children = children;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public void setIsPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
