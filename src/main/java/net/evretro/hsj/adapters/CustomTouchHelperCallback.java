/*
 * Sets up drag and swipe for a RecyclerView through ItemTouchHelper, with drag started by long
 * press and swipe turned off. reverseOrder swaps the axes: when false, drag is vertical and swipe
 * horizontal; when true, drag is horizontal and swipe vertical. A move between items of the same
 * view type is passed to ItemTouchListener as two adapter positions, and the listener is also told
 * about selection state changes and about the end of a gesture.
 */
package net.evretro.hsj.adapters;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ItemTouchListener;

public class CustomTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchListener listener;
    private boolean reverseOrder;

    public CustomTouchHelperCallback(ItemTouchListener listener, boolean reverseOrder){
        this.listener = listener;
        this.reverseOrder = reverseOrder;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With reverseOrder true, drag uses START|END, for lists laid out horizontally.
        int dragFlags = !reverseOrder ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : ItemTouchHelper.START | ItemTouchHelper.END;
        int swipeFlags = !reverseOrder ? ItemTouchHelper.START | ItemTouchHelper.END : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //仅同类型的条目之间可以移动
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returning true tells ItemTouchHelper the move took place; reordering the data is left to
        // the listener.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    //长按拖拽可用
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    //侧滑不可用
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    //这个方法会在拖拽或侧滑状态变化时执行
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // When the state returns to idle, ItemTouchHelper passes a null viewHolder, and that null
        // reaches the listener.
        listener.onItemSwiped(viewHolder, actionState);
    }

    //这个方法会在拖拽或侧滑操作作用完后执行
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onClearView();
    }
    private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0x8AAADE70)&0xFF)<<shift;}return result; }
}
