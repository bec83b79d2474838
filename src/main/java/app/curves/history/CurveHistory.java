/*
 * Keeps one shared, bounded stack of curve steps. getInstance lazily creates the single history
 * under a class lock. push appends a step and drops the oldest one once 200 are held, and peek
 * returns the newest step, or null when the stack is empty, without removing it.
 */
package app.curves.history;

import java.util.ArrayList;

public class CurveHistory {

    public final int maxSize = 200;
    public static volatile CurveHistory instance;

    public ArrayList<CurveStep> history = new ArrayList<>();

    public CurveHistory() {

    }

    public static CurveHistory getInstance() {
        if (instance == null) {
            synchronized (CurveHistory.class) {
                if (instance == null) {
                    instance = new CurveHistory();
                }
            }
        }
        return instance;
    }

    public void push(CurveStep step) {
        if (history.size() >= maxSize) {
            // Removing index 0 evicts the oldest step, so the list never grows past maxSize.
            history.remove(0);
        }

        history.add(step);
    }

    public CurveStep peek() {
        if (history.size() > 0) {
            return history.get(history.size() - 1);
        }

        return null;
    }

    public void remove(CurveStep step) {
        if (step != null)
            history.remove(step);
    }

    public void clear() {
        if (history != null) {
            history.clear();
        }
    }
}
