/*
 * Groups a list of CloudFileModel entries with an int batchId and index. The list is stored by
 * reference, not copied.
 */
package net.evretro.idea.events;

import java.util.ArrayList;

import net.evretro.hsj.model.cloud.CloudFileModel;

public class FileBatch {
    public int batchId;
    public int index;
    public ArrayList<CloudFileModel> files;

    public FileBatch(int batchId, int index, ArrayList<CloudFileModel> files) {
        this.batchId = batchId;
        this.index = index;
        this.files = files;
    }
}
