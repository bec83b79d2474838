/*
 * Wraps a reply whose data is a single HHMessage, which is null when the reply has no data key.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.HHMessage;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageDetailResult extends ResultBase {
    private HHMessage data;

    public HHMessage getData() {
        return data;
    }

    public void setData(HHMessage data) {
        this.data = data;
    }
}
