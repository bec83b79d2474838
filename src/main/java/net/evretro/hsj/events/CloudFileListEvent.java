/*
 * Carries one page of cloud file results as public fields: the page number, a total count and the
 * file models on that page.
 */
package net.evretro.hsj.events;

import java.util.ArrayList;

import net.evretro.hsj.model.cloud.CloudFileModel;

public class CloudFileListEvent {

    public int page;

    public int total;

    public ArrayList<CloudFileModel> files;

    public CloudFileListEvent(int page, int total, ArrayList<CloudFileModel> files){
        this.page = page;
        this.total = total;
        this.files = files;
    }

}
