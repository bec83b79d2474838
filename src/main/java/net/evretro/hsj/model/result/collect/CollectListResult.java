/*
 * Reply listing the collected works under "collect".
 */
package net.evretro.hsj.model.result.collect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectListResult extends ResultBase {
    /**
     * Inside this class the simple name CollectWork means the nested class declared below, not the
     * package-level one, so elements are built as that nested type.
     */
    private ArrayList<CollectWork> collect;

    public ArrayList<CollectWork> getCollect() {
        return collect;
    }

    public void setCollect(ArrayList<CollectWork> collect) {
        this.collect = collect;
    }

    /**
     * Adds no fields to the package-level CollectWork it extends, so each element carries the same
     * id, workId, createTime and work.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CollectWork extends net.evretro.hsj.model.result.collect.CollectWork {
    }
}
