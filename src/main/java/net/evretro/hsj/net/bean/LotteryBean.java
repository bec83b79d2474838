/*
 * Response wrapper listing lottery entries. Each entry is a BaseUser extended with its text,
 * creation time, an integer frost flag and attached image info. Jackson fills the nested DataBean
 * through its setters, and unknown properties are ignored at both levels.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.CommentImageInfo;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryBean extends ResultBase {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean extends BaseUser {
        private String content;
        private String createTime;
        /**
         * Integer flag kept as sent; this class gives no names to its values.
         */
        private int isFrost;
        private CommentImageInfo imageInfo;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsFrost() {
            return isFrost;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIsFrost(int isFrost) {
            this.isFrost = isFrost;
        }

        public CommentImageInfo getImageInfo() {
            return imageInfo;
        }

        public void setImageInfo(CommentImageInfo imageInfo) {
            this.imageInfo = imageInfo;
        }
    }
}
