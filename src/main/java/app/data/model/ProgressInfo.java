/*
 * Holds three integer counts and a text label.
 */
package app.data.model;

public class ProgressInfo {
    public int current,total,max;
    public String label;

    /**
     * The first argument is stored in current and the second in max, so callers must follow this
     * mapping rather than the parameter names.
     */
    public ProgressInfo(int progress,int current, int total, String label) {
        this.current=progress;
        this.total = total;
        this.max = current;
        this.label = label;
    }
}
