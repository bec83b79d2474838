/*
 * Reply to creating a collection folder: the new folder comes back under "data" as a
 * CollectFolderModel, null if the key is absent.
 */
package net.evretro.hsj.model.result.collect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectFolderCreateResult extends ResultBase {
    private CollectFolderModel data;

    public CollectFolderModel getData() {
        return data;
    }

    public void setData(CollectFolderModel data) {
        this.data = data;
    }
}
