/*
 * Picks the item with the lowest weight from a list.
 */
package app.render;

import java.util.List;

public class SmallestPicker {
    public static IndexedItem findMinimum(List<IndexedItem> items) {
        // An empty list makes get(0) throw. Ties go to the later item because of <=, so weights 3,
        // 1, 1 at indexes 0 to 2 return the item at index 2.
        IndexedItem minItem = items.get(0);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).weight <= minItem.weight) {
                minItem = items.get(i);
            }
        }
        return minItem;
    }

    public static class IndexedItem {
        public int index;
        public int weight;

        public IndexedItem(int index, int weight) {
            this.index = index;
            this.weight = weight;
        }
    }
}
