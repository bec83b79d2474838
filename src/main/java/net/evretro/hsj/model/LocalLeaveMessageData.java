/*
 * Has the same six product and user fields as LeaveMessageData, plus a leave time and a
 * showMessage flag. All fields are readable and writable as Jackson bean properties, and unknown
 * JSON properties are ignored.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalLeaveMessageData {
    private int productId;
    private int userId;
    private String title;
    private String coverUrl;
    private String minPrice;
    private String maxPrice;
    /**
     * A long with no unit fixed in this class. It stays 0 until set.
     */
    private long leaveTime;
    /**
     * Defaults to false. Jackson maps it as the property showMessage, through isShowMessage and
     * setShowMessage.
     */
    private boolean showMessage;

    public int getProductId() {
        return productId;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public boolean isShowMessage() {
        return showMessage;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }
}
