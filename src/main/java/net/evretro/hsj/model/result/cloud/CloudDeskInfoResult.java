/*
 * Response envelope whose data is a single CloudDeskModel object rather than a list, alongside the
 * inherited ResultBase fields; unknown keys are ignored.
 */
package net.evretro.hsj.model.result.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.cloud.CloudDeskModel;
import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudDeskInfoResult extends ResultBase {
    private CloudDeskModel data;

    public CloudDeskModel getData() {
        return data;
    }

    public void setData(CloudDeskModel data) {
        this.data = data;
    }
}
