/*
 * Groups an int index, a CollectFolderModel and a list of CollectWork items into one mutable
 * object with public fields.
 */
package app.data.model;

import java.util.ArrayList;

import net.evretro.hsj.model.result.collect.CollectFolderModel;
import net.evretro.hsj.model.result.collect.CollectWork;

import org.jetbrains.annotations.NotNull;

public class CollectFolderSelection {
    /**
     * The default of 0 is always overwritten, because the only constructor assigns index.
     */
    public int index = 0;
    public CollectFolderModel folder;
    public ArrayList<CollectWork> works;

    /**
     * Only folder is annotated NotNull; works has no annotation and is stored by reference as
     * given.
     */
    public CollectFolderSelection(int index, @NotNull CollectFolderModel folder, ArrayList<CollectWork> works) {
        super();
        this.index = index;
        this.folder = folder;
        this.works = works;
    }
}
