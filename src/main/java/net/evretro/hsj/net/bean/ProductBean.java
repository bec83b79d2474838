/*
 * Describes one product as parsed from JSON: cover size and URL, a price range, a sale count, tag
 * references, the owning user, publish time and status, plus two nested types. BookBean keeps its
 * time and cost settings as raw strings. HowUseBean lists the ways the product can be used, each
 * with its own price and stock. The class does not extend ResultBase, so it has no common response
 * fields.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductBean {

    /**
     * Null when the JSON has no book object, so callers must check it before reading its settings.
     */
    private BookBean book;
    /**
     * Cover width and height are independent ints that stay 0 when absent. Any ratio computed from
     * them needs a zero check.
     */
    private int coverHeight;
    private String coverUrl;
    private int coverWidth;
    /**
     * Integer code kept as sent; this class does not map it to a currency.
     */
    private int currencyUnit;
    private int id;
    private int mainTagId;
    /**
     * Stored as float, so a value such as 0.1 is held approximately. Min and max are set
     * separately, and nothing here keeps minPrice at or below maxPrice.
     */
    private float maxPrice;
    private float minPrice;
    private int sellCount;
    /**
     * Tag ids arrive as one string rather than a list. Any splitting is left to the caller, and
     * mainTagId is a separate int field.
     */
    private String tagIds;
    private String title;
    /**
     * Both a nested user object and a plain userId are kept. They are filled separately, so either
     * may be set without the other.
     */
    private BaseUser user;
    private int userId;
    /**
     * One entry per use type; null when the JSON omits the array.
     */
    private List<HowUseBean> howUse;

    public BookBean getBook() {
        return book;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCurrencyUnit() {
        return currencyUnit;
    }

    public int getId() {
        return id;
    }

    public int getMainTagId() {
        return mainTagId;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public int getSellCount() {
        return sellCount;
    }

    public String getTagIds() {
        return tagIds;
    }

    public String getTitle() {
        return title;
    }

    public BaseUser getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public List<HowUseBean> getHowUse() {
        return howUse;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setCurrencyUnit(int currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMainTagId(int mainTagId) {
        this.mainTagId = mainTagId;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(BaseUser user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHowUse(List<HowUseBean> howUse) {
        this.howUse = howUse;
    }

    /**
     * Settings attached to the product. The time and cost settings stay unparsed strings, and
     * productId refers back to a product by value only.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BookBean {

        private String bookTimeSettings;
        private String createTime;
        private String customCostSettings;
        private int id;
        /**
         * Integer switch kept as sent; no constant here names its values.
         */
        private int openSwitch;
        private int productId;

        public String getBookTimeSettings() {
            return bookTimeSettings;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCustomCostSettings() {
            return customCostSettings;
        }

        public int getId() {
            return id;
        }

        public int getOpenSwitch() {
            return openSwitch;
        }

        public int getProductId() {
            return productId;
        }

        public void setBookTimeSettings(String bookTimeSettings) {
            this.bookTimeSettings = bookTimeSettings;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCustomCostSettings(String customCostSettings) {
            this.customCostSettings = customCostSettings;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpenSwitch(int openSwitch) {
            this.openSwitch = openSwitch;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HowUseBean {

        /**
         * 版权
         */
        public static final int COPYRIGHT = 3;
        private int id;
        /**
         * orgStock and stock are separate counts kept as sent; the class derives neither from the
         * other.
         */
        private int orgStock;
        private float price;
        private int productId;
        private int stock;
        private int type;

        public int getId() {
            return id;
        }

        public int getOrgStock() {
            return orgStock;
        }

        public float getPrice() {
            return price;
        }

        public int getProductId() {
            return productId;
        }

        public int getStock() {
            return stock;
        }

        public int getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrgStock(int orgStock) {
            this.orgStock = orgStock;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Declared after the nested classes but handled like the other product fields. Jackson matches
     * properties by name, so field position has no effect.
     */
    private String publishTime;
    /**
     * Integer status kept as sent; no constants in this class name its values.
     */
    private int status;

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
