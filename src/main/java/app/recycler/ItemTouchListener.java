/*
 * Callbacks for moving RecyclerView items between positions, swiping an item in a direction, and
 * clearing its view.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchListener {
	boolean onItemMove(int mFrom, int mTo);

	void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction);

	void onClearView();
}
