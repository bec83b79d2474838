/*
 * Wraps a reply whose data is a list of NewMsg entries.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.NewMsg;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageCountResult extends ResultBase {

    /**
     * Public and also reachable through getData and setData; null when the reply has no data key.
     */
    public ArrayList<NewMsg> data;

    public ArrayList<NewMsg> getData() {
        return data;
    }

    public void setData(ArrayList<NewMsg> data) {
        this.data = data;
    }
}
