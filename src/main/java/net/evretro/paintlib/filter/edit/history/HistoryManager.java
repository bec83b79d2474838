/*
 * A single shared instance keeps history entries in insertion order, capped at 200. add drops the
 * oldest entry when the list is full. getLast returns the newest entry, or null when empty. remove
 * deletes the first entry equal to the argument and ignores null, and clear empties the list.
 */
package net.evretro.paintlib.filter.edit.history;

import java.util.ArrayList;

public class HistoryManager {
    private static volatile HistoryManager instance;

    private HistoryManager() {
    }

    private ArrayList<HistoryItem> items = new ArrayList<>();

    /**
     * Double-checked locking on a volatile field means concurrent first calls still create only
     * one instance.
     */
    public static HistoryManager getInstance() {
        if (instance == null) {
            synchronized (HistoryManager.class) {
                if (instance == null) {
                    instance = new HistoryManager();
                }
            }
        }
        return instance;
    }

    public void add(HistoryItem item) {
        // At 200 entries, index 0 is removed before appending, so the size stays 200.
        if (items.size() >= 200) { //keep at most 200 entries, dropping the oldest
            items.remove(0);
        }
        items.add(item);
    }

    public HistoryItem getLast() {
        if (items.size() > 0) {
            return items.get(items.size() - 1);
        } else {
            return null;
        }
    }

    public void remove(HistoryItem item) {
        if (item != null) {
            items.remove(item);
        }
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }
}
