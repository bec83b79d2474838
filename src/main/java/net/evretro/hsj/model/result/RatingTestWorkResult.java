/*
 * Reply to a rating test: data holds a list of integer errorScore values and one scoreResult int,
 * filled by Jackson through the fields since the nested bean has only getters.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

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
        private ArrayList<Integer> errorScore;
        private int scoreResult;

        public ArrayList<Integer> getErrorScore() {
            return errorScore;
        }

        public int getScoreResult() {
            return scoreResult;
        }
    }
}
