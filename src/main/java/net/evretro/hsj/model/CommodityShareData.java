package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A product shared in a chat message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommodityShareData {
    private String commodityName;
    private String imgUrl;
    private String shareDes;
    private String typeDesc;
    private String url;

    public String getCommodityName() {
        return commodityName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareDes() {
        return shareDes;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
