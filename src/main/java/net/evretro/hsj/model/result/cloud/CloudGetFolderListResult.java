/*
 * Response envelope carrying a list of CloudFolderModel entries in data, next to the inherited
 * ResultBase fields; data stays null when the key is absent.
 */
package net.evretro.hsj.model.result.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudGetFolderListResult extends ResultBase {
    private ArrayList<CloudFolderModel> data;

    public ArrayList<CloudFolderModel> getData() {
        return data;
    }

    public void setData(ArrayList<CloudFolderModel> data) {
        this.data = data;
    }
}
