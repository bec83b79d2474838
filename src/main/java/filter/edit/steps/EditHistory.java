/*
 * Holds one shared, bounded stack of edit steps. getInstance lazily creates it under a class lock,
 * push drops the oldest step once 200 are held, and peek returns the newest step or null.
 */
package filter.edit.steps;

import java.util.ArrayList;

public class EditHistory {

    public final int maxSize = 200;
    public static volatile EditHistory instance;

    public ArrayList<EditStep> history = new ArrayList<>();

    public EditHistory() {

    }

    public static EditHistory getInstance() {
        if (instance == null) {
            synchronized (EditHistory.class) {
                if (instance == null) {
                    instance = new EditHistory();
                }
            }
        }
        return instance;
    }

    public void push(EditStep step) {
        if (history.size() >= maxSize) {
            history.remove(0);
        }

        history.add(step);
    }

    public EditStep peek() {
        if (history.size() > 0) {
            return history.get(history.size() - 1);
        }

        return null;
    }

    public void remove(EditStep step) {
        // Removal goes by equals, which no shown step class overrides, so it drops the first entry
        // that is this same object.
        if (step != null)
            history.remove(step);
    }

    public void clear() {
        if (history != null) {
            history.clear();
        }
    }
}
