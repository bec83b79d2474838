/*
 * One collect record: its own id, the id of the collected work, the creation time as text (not
 * parsed) and the full Work object.
 */
package net.evretro.hsj.model.result.collect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.work.Work;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectWork {
    private int id;
    /**
     * Filled from its own key, so it is set even when the nested work object is absent and work
     * stays null.
     */
    private int workId;
    private String createTime;
    /**
     * Null when the reply has no "work" object.
     */
    private Work work;

    public int getId() {
        return id;
    }

    public int getWorkId() {
        return workId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Work getWork() {
        return work;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setWork(Work work) {
        this.work = work;
    }
}
