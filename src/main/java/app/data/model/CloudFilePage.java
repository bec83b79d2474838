/*
 * Pairs an int index and count with a list of CloudFileModel entries; the list reference is stored
 * as passed, so caller and holder share it.
 */
package app.data.model;

import java.util.ArrayList;

import net.evretro.hsj.model.cloud.CloudFileModel;

public class CloudFilePage {
    public int index;
    public int count;
    public ArrayList<CloudFileModel> files;

    public CloudFilePage(int index, int count, ArrayList<CloudFileModel> files) {
        super();
        this.index = index;
        this.count = count;
        this.files = files;
    }
}
