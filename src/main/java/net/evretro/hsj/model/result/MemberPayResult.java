package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberPayResult extends ResultBase {
    private MemberPayUserInfo data;

    public MemberPayUserInfo getData() {
        return data;
    }

    public void setData(MemberPayUserInfo data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MemberPayUserInfo {
    }
}
