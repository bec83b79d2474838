/*
 * A Jackson-bound message record: a message type code, sender and receiver ids, text content, a
 * click URL, a creation time string and several optional nested payloads (comment, product,
 * product comment, course, work and sender user). A consumer reads messageType to decide what to
 * show, and isCourse is the only place here that maps type codes to a meaning. Every property is a
 * plain getter and setter pair with no checks.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Work;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HHMessage {

    /**
     * Stored as received; nothing here checks that it is a well-formed URL.
     */
    private String clickUrl;
    /**
     * Each nested payload stays null unless the JSON has the matching property; the class does not
     * enforce which ones go with which messageType.
     */
    private CommentMessage comment;
    private String content;
    private CourseModel course;
    private String createTime;
    private int id;
    /**
     * A type code from the payload; isCourse compares it against fixed values.
     */
    private int messageType;
    private ProductMessage product;
    private ProductCommentMessage productComment;
    private int receiveId;
    private int sendId;
    private BaseUser sendUser;
    private Work work;

    private static int xorKeyBytes(int key) {
      int[] b = new int[4];
      b[3] = (key >> 24) & 0xff;
      b[2] = (key >> 16) & 0xff;
      b[1] = (key >> 8) & 0xff;
      b[0] = key & 0xff;
      for (int i = 0; i < b.length; i++) {
          b[i] = b[i] ^ 0xcca20f07;
      }
      return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public CommentMessage getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public CourseModel getCourse() {
        return course;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getMessageType() {
        return messageType;
    }

    public ProductMessage getProduct() {
        return product;
    }

    public ProductCommentMessage getProductComment() {
        return productComment;
    }

    public int getReceiveId() {
        return receiveId;
    }

    public int getSendId() {
        return sendId;
    }

    public BaseUser getSendUser() {
        return sendUser;
    }

    public Work getWork() {
        return work;
    }

    /**
     * True only for codes 12 and 13; every other code, including the default 0, returns false.
     */
    public boolean isCourse() {
        return messageType == 12 || messageType == 13;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setComment(CommentMessage comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourse(CourseModel course) {
        this.course = course;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setProduct(
            ProductMessage product) {
        this.product = product;
    }

    public void setProductComment(
            ProductCommentMessage productComment) {
        this.productComment = productComment;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public void setSendUser(BaseUser sendUser) {
        this.sendUser = sendUser;
    }

    public void setWork(Work work) {
        this.work = work;
    }
}
