package net.evretro.idea.events;

import java.util.List;

import net.evretro.hsj.model.result.work.Work;

/**
 * Answer to a TextRange request: the next page of a work list (code is the list type, message the
 * request id); success is false when the list has no more works.
 */
public class WorkListResult {
    public final boolean success;
    public final int code;
    public final List<Work> works;
    public final String message;

    public WorkListResult(boolean success, int code, List<Work> works, String message) {
        this.success = success;
        this.code = code;
        this.works = works;
        this.message = message;
    }
}
