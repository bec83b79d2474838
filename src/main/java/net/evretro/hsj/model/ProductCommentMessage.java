/*
 * Maps one product comment from JSON into a mutable bean. It holds the text content, timestamps,
 * image flag and URL, anonymity flag, and ids for merchant, order, product, old product, root,
 * type and user, plus praise count, star, status and reply text. Jackson ignores unknown keys, so
 * extra server fields do not break parsing. The class performs no checks, and each field is
 * reached only through its getter and setter.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductCommentMessage {
    private String content;
    /**
     * createTime and replyTime stay as the strings received; nothing here parses or compares them.
     */
    private String createTime;
    /**
     * hasImage and isAnonymous are ints rather than booleans, so numeric JSON values map straight
     * in; no range is enforced.
     */
    private int hasImage;
    private int id;
    private String imgUrl;
    private int isAnonymous;
    private int merchantId;
    private int oldProductId;
    private int orderId;
    private int praiseCount;
    private int productId;
    /**
     * replyContent and replyTime stay null when the JSON carries no reply.
     */
    private String replyContent;
    private String replyTime;
    /**
     * rootId, star, status and typeId are stored as given, with no range check; an absent key
     * leaves 0.
     */
    private int rootId;
    private int star;
    private int status;
    private int typeId;
    private int userId;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getHasImage() {
        return hasImage;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Jackson derives the property name isAnonymous from this getter and its setter, so the JSON
     * key must be isAnonymous.
     */
    public int getIsAnonymous() {
        return isAnonymous;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public int getOldProductId() {
        return oldProductId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getProductId() {
        return productId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public int getRootId() {
        return rootId;
    }

    public int getStar() {
        return star;
    }

    public int getStatus() {
        return status;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHasImage(int hasImage) {
        this.hasImage = hasImage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public void setOldProductId(int oldProductId) {
        this.oldProductId = oldProductId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setRootId(int rootId) {
        this.rootId = rootId;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
