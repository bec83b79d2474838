/*
 * Extends RecyclerView so that, just before a child's context menu is built, it records the
 * adapter position and item id of that child. It hands this back through getContextMenuInfo for
 * menu handlers. contextMenuType decides how the row is found: from the long-pressed view itself
 * (0), or from the view stored in its tag under R.id.item (1).
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;

/**
 * 支持 ContextMenu 的 RecyclerView
 */
public class ContextMenuRecyclerView extends RecyclerView {

    public ContextMenuRecyclerView(Context context) {
        super(context);
    }

    public ContextMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 0：长按的 view 即 item；1：item 存在 view 的 tag 中
     */
    private int contextMenuType = 0;
    /**
     * Keeps the result of the last successful lookup. A failed lookup does not clear it.
     */
    private RecyclerContextMenuInfo recyclerContextMenuInfo;

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return recyclerContextMenuInfo;
    }

    public void setContextMenuType(int contextMenuType) {
        this.contextMenuType = contextMenuType;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        try {
            int position = -1;
            if (contextMenuType == 0) {
                position = this.getChildPosition(originalView);
            } else if (contextMenuType == 1) {
                position = this.getChildPosition((View) originalView.getTag(R.id.item));
            }

            if (position >= 0) {
                // For example, a press on the row at position 3 stores position 3 with the
                // adapter's id for that row.
                final long id = this.getAdapter().getItemId(position);
                recyclerContextMenuInfo = new RecyclerContextMenuInfo(position, id);
                // The info is set before calling super so that it is already available when the
                // menu is created.
                return super.showContextMenuForChild(originalView);
            }
        } catch (Exception e) {
        }
        return true;
    }

    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public RecyclerContextMenuInfo(int position, long id) {
            this.position = position;
            this.id = id;
        }

        final public int position;
        final public long id;
    }
}
