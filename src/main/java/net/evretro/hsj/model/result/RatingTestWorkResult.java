package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RatingTestWorkResult extends ResultBase {
    private RatingTestWorkErrorBean data;

    public RatingTestWorkErrorBean getData() {
        return data;
    }

    public void setData(RatingTestWorkErrorBean data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RatingTestWorkErrorBean {
    }
}
