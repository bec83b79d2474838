/*
 * A BaseUser with one extra count, paintCount, read from the same JSON object; the count is 0 when
 * its key is absent.
 */
package net.evretro.hsj.model.result.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeaUser extends BaseUser {
    private int paintCount;

    public int getPaintCount() {
        return paintCount;
    }

    public void setPaintCount(int paintCount) {
        this.paintCount = paintCount;
    }
}
