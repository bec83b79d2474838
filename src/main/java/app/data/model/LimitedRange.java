/*
 * Holds a start, end and limit; the stored limit depends on the current user's state when the
 * object is built.
 */
package app.data.model;

import app.AppState2;

public class LimitedRange {
    public int start;
    public int end;
    public int limit;

    public LimitedRange(int start, int end, int limit) {
        super();
        this.start = start;
        this.end = end;
        // Keeps limit only if checkYouthClosed() returns true, else stores 0; 20 becomes 0 when it
        // returns false.
        this.limit = AppState2.currentUser.checkYouthClosed() ? limit : 0;
    }
}
