/*
 * Response envelope whose data is a bare int rather than an object; it stays 0 when the reply has
 * no data key.
 */
package net.evretro.hsj.model.result.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateFolderResult extends ResultBase {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
