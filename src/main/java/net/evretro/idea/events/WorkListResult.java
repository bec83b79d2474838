package net.evretro.idea.events;

import java.util.List;

import app.data.model.WorkPage;
import net.evretro.hsj.model.result.work.Work;

/**
 * Answer to a TextRange request: the next page of a work list (code is the list type, message the
 * request id); success is false when the list has no more works. The work detail pager takes it as
 * the WorkPage it reads.
 */
public class WorkListResult extends WorkPage {
    public WorkListResult(boolean success, int code, List<Work> works, String message) {
        super(success, code, works, message);
    }
}
