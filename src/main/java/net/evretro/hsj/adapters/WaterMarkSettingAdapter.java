/*
 * Shows an add cell at position 0 followed by the watermark items, so each adapter position is one
 * ahead of its list index. Cells are built in code at itemSize by itemSize, with the image and a
 * delete mark layered in a FrameLayout. The chosen image is kept as selectedId, and -1 means none.
 * A tap changes the choice, tells the listener and redraws every cell so the frames follow.
 * setMode and setItems only store values. removeById reports its changes through the listener
 * instead of notifying the adapter. The two decorations space the cells for a single row and for a
 * staggered grid.
 */
package net.evretro.hsj.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.result.WaterMarkResult;
import net.evretro.hsj.utils.ThemeUtils;

/**
 * The user's watermark images in a row, after an "add" cell. In COLLAPSED mode a tap selects an
 * image (or, on the selected one, clears the choice); in EXPANDED mode each image shows a delete
 * mark and a tap asks to delete it.
 */
public class WaterMarkSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum WaterMarkAdapterMode {
        COLLAPSED,
        EXPANDED
    }

    public interface WaterMarkAdapterListener {
        void onDataChanged();

        void onDeleteRequest(WaterMarkResult.WaterMarkItem target);

        void onAddClick();

        /** The chosen image, or null when the choice is cleared. */
        void onItemSelected(WaterMarkResult.WaterMarkItem item);
    }

    /** The same space before every cell and after the last one. */
    public static class WaterMarkItemHorizontalDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public WaterMarkItemHorizontalDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = space;
            RecyclerView.Adapter adapter = parent.getAdapter();
            // For example, with space 8 and three cells the row reads 8, cell, 8, cell, 8, cell,
            // 8.
            if (adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                outRect.right = space;
            }
        }
    }

    /** Equal space around the cells of a staggered grid of spanCount columns. */
    public static class WaterMarkItemStageGridDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final int spanCount;

        public WaterMarkItemStageGridDecoration(int space, int spanCount) {
            this.space = space;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int column = 0;
            // The span index stays 0 unless the view has StaggeredGridLayoutManager params, so
            // other layouts get the first column's offsets.
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            }
            // Each column gives up the same width, so the cells stay equal
            outRect.left = space - column * space / spanCount;
            // Worked example with space 12 and spanCount 3: column 0 gets left 12 and right 4,
            // column 1 gets 8 and 8, and column 2 gets 4 and 12. Each cell gives up 16, and
            // neighbours add up to 12 between them, the same as the outer edges.
            outRect.right = (column + 1) * space / spanCount;
            // Space is added on top only, so rows are space apart and the grid has nothing below
            // its last row.
            outRect.top = space;
        }
    }

    private static final int TYPE_ADD = 0;
    private static final int TYPE_ITEM = 1;

    private final Activity activity;
    private final WaterMarkAdapterListener listener;
    private final int itemSize;
    private List<WaterMarkResult.WaterMarkItem> items;
    private int selectedId;
    private WaterMarkAdapterMode mode = WaterMarkAdapterMode.COLLAPSED;

    public WaterMarkSettingAdapter(Activity activity, List<WaterMarkResult.WaterMarkItem> items,
                                   WaterMarkAdapterListener listener, int selectedId, int itemSize, String collapseText) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount is at least 1 for the add cell.
        this.items = items == null ? new ArrayList<WaterMarkResult.WaterMarkItem>() : items;
        this.listener = listener;
        this.selectedId = selectedId;
        this.itemSize = itemSize;
    }

    /**
     * Taps follow the new mode at once, because the click handlers read mode when tapped. Delete
     * marks only change when cells are bound again.
     */
    public void setMode(WaterMarkAdapterMode mode) {
        this.mode = mode;
    }

    /**
     * Same null rule as the constructor. It does not notify, and selectedId is kept even if no
     * item has that id any more.
     */
    public void setItems(List<WaterMarkResult.WaterMarkItem> items) {
        this.items = items == null ? new ArrayList<WaterMarkResult.WaterMarkItem>() : items;
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Only sets selectedId; it neither calls the listener nor redraws.
     */
    public void selectItem(WaterMarkResult.WaterMarkItem item) {
        selectedId = item == null ? -1 : item.getId();
    }

    /**
     * Searches by id and returns null when no item has selectedId, as after a clear.
     */
    public WaterMarkResult.WaterMarkItem getSelectedItem() {
        for (WaterMarkResult.WaterMarkItem item : items) {
            if (item != null && item.getId() == selectedId) {
                return item;
            }
        }
        return null;
    }

    /** Drops a deleted image; when it was the chosen one, the choice is cleared. */
    public void removeById(int id) {
        for (int i = 0; i < items.size(); i++) {
            WaterMarkResult.WaterMarkItem item = items.get(i);
            if (item != null && item.getId() == id) {
                // Only the first item with this id is removed.
                items.remove(i);
                break;
            }
        }
        // The choice is cleared whenever the id equals selectedId, even if no item was found.
        // onDataChanged is called in every case.
        if (id == selectedId) {
            selectedId = -1;
            listener.onItemSelected(null);
        }
        listener.onDataChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the items, for the add cell.
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            // Item ids are int values, so Long.MIN_VALUE never clashes with them. A null item gets
            // Long.MIN_VALUE plus its position; for example, position 2 gives MIN_VALUE + 2, which
            // differs for each slot.
            return Long.MIN_VALUE;
        }
        WaterMarkResult.WaterMarkItem item = items.get(position - 1);
        return item == null ? Long.MIN_VALUE + position : item.getId();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(activity);
        // Both kinds of cell are square, itemSize pixels on each side.
        cell.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        if (viewType == TYPE_ADD) {
            TextView add = new TextView(activity);
            add.setText("+");
            add.setTextSize(28);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(Color.DKGRAY);
            add.setBackgroundColor(Color.LTGRAY);
            cell.addView(add, new FrameLayout.LayoutParams(itemSize, itemSize));
            return new AddHolder(cell);
        }
        return new ItemHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
            return;
        }
        final ItemHolder itemHolder = (ItemHolder) holder;
        // Position minus one, because position 0 is the add cell.
        final WaterMarkResult.WaterMarkItem item = items.get(position - 1);
        // A null entry becomes a blank cell with no frame and no click. Glide's clear stops any
        // load the recycled cell had started.
        if (item == null) {
            Glide.with(activity).clear(itemHolder.image);
            itemHolder.itemView.setBackground(null);
            itemHolder.deleteMark.setVisibility(View.GONE);
            itemHolder.itemView.setOnClickListener(null);
            return;
        }
        Glide.with(activity).load(item.getFileUrl()).into(itemHolder.image);
        boolean selected = item.getId() == selectedId;
        GradientDrawable frame = new GradientDrawable();
        // The chosen cell gets a 4-pixel stroke in the accent colour; the others get a 1-pixel
        // light grey stroke.
        frame.setStroke(selected ? 4 : 1, selected ? ThemeUtils.getAccentColor(activity) : Color.LTGRAY);
        itemHolder.itemView.setBackground(frame);
        itemHolder.deleteMark.setVisibility(mode == WaterMarkAdapterMode.EXPANDED ? View.VISIBLE : View.GONE);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == WaterMarkAdapterMode.EXPANDED) {
                    listener.onDeleteRequest(item);
                    return;
                }
                // Tapping the chosen image clears the choice by passing null, while tapping
                // another moves the choice there. The full redraw then moves the thick frame.
                WaterMarkResult.WaterMarkItem chosen = item.getId() == selectedId ? null : item;
                selectItem(chosen);
                listener.onItemSelected(chosen);
                notifyDataSetChanged();
            }
        });
    }

    static class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView deleteMark;

        ItemHolder(FrameLayout cell) {
            super(cell);
            image = new ImageView(cell.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            deleteMark = new TextView(cell.getContext());
            deleteMark.setText("×");
            deleteMark.setTextColor(Color.WHITE);
            deleteMark.setGravity(Gravity.CENTER);
            deleteMark.setBackgroundColor(Color.RED);
            cell.addView(deleteMark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }
}
