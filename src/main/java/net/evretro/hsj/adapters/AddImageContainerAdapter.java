/*
 * Shows a grid of chosen image paths followed by one trailing placeholder slot, with the number of
 * cells capped at maxCount. Loaded cells show their image through GlideUtil along with a remove
 * button. Placeholder cells show an empty image, and tapping one calls OnAddClickListener. Each
 * cell's height comes from the screen width, padding, spacing and column count. removeImage
 * refreshes the list itself, but addImage leaves the refresh to the caller.
 */
package net.evretro.hsj.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.draw.utils.GlideUtil;

import density.DensityUtil;
import app.util3.DisplayUtils;

public class AddImageContainerAdapter extends RecyclerView.Adapter<AddImageContainerAdapter.MyViewHolder> {
    public Activity activity;
    public ArrayList<String> imagePaths;
    public OnAddClickListener addListener;
    /**
     * Cell cap: once this many paths are held, no placeholder slot is shown.
     */
    public int maxCount = 3;
    /**
     * All three are dp values converted on every bind; padding is the total horizontal space taken
     * from the screen width, not per side.
     */
    public int spacing = 12, padding = 40, columns = 5;

    public AddImageContainerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates the list lazily and does not notify the adapter, so the new cell appears only after
     * the caller refreshes.
     */
    public void addImage(String imgPath) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.add(imgPath);
    }

    /**
     * Ignores positions outside the list. The full refresh rebinds every cell, which replaces the
     * click listeners that captured the old positions.
     */
    public final void removeImage(int position) {
        if (imagePaths == null) return;
        if (position < 0 || position >= imagePaths.size()) return;
        imagePaths.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Never returns null: an empty list is created and kept, so callers can add to the returned
     * list directly.
     */
    public ArrayList<String> getImagePaths() {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        return imagePaths;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        // With no list, getItemCount reports a single cell, and that cell is the placeholder.
        if (imagePaths == null) {
            showPlaceholder(viewHolder);
        } else if (i < imagePaths.size()) {
            // GlideUtil's own exception is only logged; the cell still gets the crop scale and a
            // visible remove button below.
            try {
                GlideUtil.requestWithActivity(activity)
                        .load(imagePaths.get(i))
                        .into(viewHolder.image);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        } else {
            showPlaceholder(viewHolder);
        }

        // Worked example: 1080px screen at density 3 gives 1080-120=960, minus 36*4=144 leaves
        // 816, divided by 5 columns gives 163px per cell height.
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        int width = screenWidth - DensityUtil.dp2px(padding);
        int width1 = (width - DensityUtil.dp2px(spacing) * (columns - 1)) / columns;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.frame.getLayoutParams();
        // Only the height is set here; the width is left to the grid layout.
        if (layoutParams == null) layoutParams = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.WRAP_CONTENT, GridLayoutManager.LayoutParams.WRAP_CONTENT);
        layoutParams.height = width1;
        viewHolder.frame.setLayoutParams(layoutParams);

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on loaded images do nothing; only a placeholder cell triggers the callback.
                if (addListener == null) return;
                // only the trailing "add" slot has no image index
                int imageIndex = (imagePaths == null || i >= imagePaths.size())?-1:i;
                if (imageIndex == -1) {
                    addListener.onAddClick();
                }
            }
        });
        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; removeImage's full refresh keeps that
                // position current after each removal.
                removeImage(i);
            }
        });
    }

    public void setAddListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_add_image, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(inflate);
        return holder;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setGridMetrics(int spacing, int padding, int columns) {
        this.spacing = spacing;
        this.padding = padding;
        this.columns = columns;
    }

    /**
     * Holders are recycled, so the image, scale type and remove button must all be reset here, or
     * a reused cell would keep a previous image.
     */
    public final void showPlaceholder(MyViewHolder holder) {
        holder.image.setImageResource(R.drawable.img_empty);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.removeButton.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Example with maxCount 3: two paths give 3 cells (2 images plus the placeholder), and
        // three or more paths give exactly 3 cells with no placeholder, so paths past the cap are
        // not shown.
        return imagePaths == null ? 1 : imagePaths.size() >= maxCount ? maxCount : imagePaths.size() + 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout frame;
        public ImageView image;
        public ImageView removeButton;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.fl);
            image = itemView.findViewById(R.id.img);
            removeButton = itemView.findViewById(R.id.btn_remove);
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
