/*
 * Describes one page of works with its count, a more-pages flag and a cursor string.
 */
package app.data.model;

import java.util.List;

import net.evretro.hsj.model.result.work.Work;

public class WorkPage {
    public int count;
    public List<Work> works;
    public boolean hasMore;
    public String cursor;

    /**
     * Takes hasMore first and cursor last, which differs from the field order.
     */
    public WorkPage(boolean hasMore,int count, List<Work> works,String cursor) {
        this.count = count;
        this.works = works;
        this.hasMore=hasMore;
        this.cursor=cursor;
    }
}
