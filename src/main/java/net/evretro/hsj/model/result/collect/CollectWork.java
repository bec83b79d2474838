package net.evretro.hsj.model.result.collect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.work.Work;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectWork {
    private int id;
    private Work work;

    public int getId() {
        return id;
    }

    public Work getWork() {
        return work;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWork(Work work) {
        this.work = work;
    }
}
