package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareCardResult extends ResultBase {
    private ShareCardInfo data;

    public ShareCardInfo getData() {
        return data;
    }

    public void setData(ShareCardInfo data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ShareCardInfo {
    }
}
