package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdCardLoginResult extends ResultBase {
    private IdCardLoginModel data;

    public IdCardLoginModel getData() {
        return data;
    }

    public void setData(IdCardLoginModel data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IdCardLoginModel {
    }
}
