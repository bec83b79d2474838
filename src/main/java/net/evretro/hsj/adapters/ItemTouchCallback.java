/*
 * Callbacks for moving an item between positions, swiping a holder in a direction, and clearing
 * once a gesture ends.
 */
package net.evretro.hsj.adapters;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchCallback {

    boolean onItemMove(int srcPosition, int targetPosition);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction);

    void onItemClear();

}
