/*
 * Shows a three-column grid whose first cell is a fixed camera entry and whose remaining cells are
 * the current folder's images, and tracks which images the user has ticked. Adapter position p
 * maps to image p - 1, and selections are stored as adapter positions, while setSelectedPositions
 * takes image indices and adds 1. A tick goes through toggleSelection, which enforces maxCount and
 * the optional file-size limit, then reports the new count to the listener and redraws the grid.
 * Calling setFolder drops any selection, so selections should be restored after the folder is set.
 */
package net.evretro.hsj.adapters;

import file.FileUtils2;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.ImageFolder;
import net.evretro.hsj.model.ImageInfo;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;

import events.HeaderItemClickEvent;

import app.theme2.ThemeDrawables;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;

import density.DensityUtil;

import app.event.EventDispatcher;

import app.AppState2;

/**
 * 本地图片适配器
 */
public class LocalImageAdapter extends RecyclerView.Adapter<LocalImageAdapter.ViewHolder> {
    private Context context;
    private ImageFolder folder;
    private RequestOptions requestOptions;
    /**
     * Side length in pixels of each square cell, also used as the thumbnail decode size.
     */
    private int itemSize;
    private boolean showIndex = false;
    /**
     * When true, a tick on an image whose file is missing or fails ImageUtils.isValidImage is
     * ignored without feedback.
     */
    private boolean checkFileExists = false;

    private OnSelectionListener listener;
    /**
     * Adapter positions (image index + 1) in the order they were ticked; the order drives the
     * numbers shown when showIndex is on. Null until something is selected or restored.
     */
    private ArrayList<Integer> selectedPositions;
    /**
     * Kept in step with selectedPositions: every add or remove there has a matching add or remove
     * of the same image here.
     */
    private ArrayList<ImageInfo> selectedImages;
    private int maxCount;
    /**
     * Zero or below turns off the size check in isFileSizeValid.
     */
    private long maxFileSize;

    /**
     * onSelectedCountChanged receives the number of selected images; onImagePreview receives the
     * adapter position, so image index + 1.
     */
    public interface OnSelectionListener {
        void onSelectedCountChanged(int count);
        void onImagePreview(int position);
    }

    public LocalImageAdapter(Context context, int padding, int maxCount, boolean checkFileExists) {
        this.context = context;
        this.checkFileExists = checkFileExists;
        // Screen width minus 10dp on each side and padding on each side, split into three columns;
        // e.g. width 1080, 10dp = 30px, padding 15 gives (1080 - 60 - 30) / 3 = 330.
        itemSize = (int) ((AppState2.screenWidth - DisplayUtils.dpToPx(10.0F) * 2 - padding * 2) / 3f);
        // Thumbnails are decoded at cell size and not written to the disk cache.
        requestOptions = new RequestOptions().override(itemSize, itemSize)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        this.maxCount = maxCount;
    }

    /**
     * Positions from the previous folder would point at the wrong images, so the selection is
     * discarded and the listener is told the count is 0.
     */
    public void setFolder(ImageFolder folder) {
        this.folder = folder;
        selectedImages = null;
        selectedPositions = null;
        if (listener != null) {
            listener.onSelectedCountChanged(0);
        }
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
        if (selectedPositions != null) {
            this.selectedPositions = new ArrayList<>();
            this.selectedImages = new ArrayList<>();
            for (Integer pos : selectedPositions) {
                // Incoming values are image indices, so 1 is added to turn them into adapter
                // positions; each one still passes through the maxCount and file-size checks.
                toggleSelection(pos + 1);
            }
        } else {
            this.selectedPositions = null;
            this.selectedImages = null;
        }
        if (listener != null) {
            listener.onSelectedCountChanged(this.selectedPositions == null ? 0 : this.selectedPositions.size());
        }
    }

    public void setListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    @Override
    public int getItemCount() {
        if (folder == null || folder.getDatas() == null) {
            return 1;   // 首项为固定入口
        }

        return folder.getDatas().size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's layout params are set explicitly to full width
        // and a height of itemSize, which keeps cells square.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_image, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are reused, so the mask and index badge are hidden first and shown again only
        // for selected images.
        holder.maskView.setVisibility(View.GONE);
        holder.textIndex.setVisibility(View.GONE);

        if (position == 0) {
            holder.imageThumb.setImageResource(R.drawable.bg_camera_tip);
            holder.imageCheck.setVisibility(View.GONE);
            holder.imageCheck.setOnClickListener(null);
            holder.textCameraTip.setVisibility(View.VISIBLE);
        } else {
            holder.textCameraTip.setVisibility(View.GONE);

            // Position 0 is the camera entry, so image data starts at position 1.
            ImageInfo image = folder.getDatas().get(position - 1);
            try {
                GlideUtil.requestWithContext(context).asBitmap()
                        .load(TextCodec.decode("") + (image.editPath == null ? image.path : image.editPath))
                        .apply(requestOptions).into(holder.imageThumb);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            holder.imageCheck.setVisibility(View.VISIBLE);
            if (selectedPositions != null && selectedPositions.contains(position)) {
                holder.imageCheck.setSelected(true);
                if (showIndex) {
                    holder.maskView.setVisibility(View.VISIBLE);
                    // indexOf gives the tick order; with selectedPositions [5, 2] the cell at
                    // position 2 shows "2".
                    int idx = selectedPositions.indexOf(position);
                    holder.textIndex.setText(String.valueOf(idx + 1));
                    holder.textIndex.setVisibility(View.VISIBLE);
                }
            } else {
                holder.imageCheck.setSelected(false);
            }

            holder.imageCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check guards against a folder that changed after this cell was
                    // bound.
                    if (checkFileExists && (position - 1) >= 0 && (position - 1) < folder.getDatas().size()) {
                        //检查图片是否可用
                        ImageInfo image = folder.getDatas().get(position - 1);
                        String imagePath = image.editPath == null ? image.path : image.editPath;
                        if (!new File(imagePath).exists() || !ImageUtils.isValidImage(imagePath)) {
                            return;
                        }
                    }

                    // A false result means the maxCount limit blocked the tick. A tick rejected by
                    // the size check still returns true and only shows the size dialog.
                    if (toggleSelection(position)) {
                        if (listener != null) {
                            listener.onSelectedCountChanged(getSelectedPositions() == null ? 0 : getSelectedPositions().size());
                        }
                    } else {
                        ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.max_count_tips), maxCount));
                    }
                    // Every cell is redrawn, because removing one selection shifts the index
                    // numbers of the others.
                    notifyDataSetChanged();
                }
            });
        }

        // The camera cell posts a HeaderItemClickEvent; image cells ask the listener to preview
        // the image.
        holder.imageThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    EventDispatcher.getInstance().post(new HeaderItemClickEvent());
                } else if (listener != null) {
                    listener.onImagePreview(position);
                }
            }
        });
    }

    // 选中/取消选中图片
    private boolean toggleSelection(int position) {
        // The lists are created lazily, so both getters return null until the first toggle or
        // restore.
        if (selectedPositions == null) {
            selectedPositions = new ArrayList<>();
        }
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        // Removing by Integer object removes the value rather than the element at that index.
        if (selectedPositions.contains(position)) {
            selectedPositions.remove((Integer) position);
            selectedImages.remove(folder.getDatas().get(position - 1));
        } else if (selectedPositions.size() >= maxCount) {
            // Only reached when the limit is already full. With maxCount above 1 the tick is
            // refused; with maxCount 1 the new image replaces the old one, but only if it passes
            // the size check.
            if (maxCount != 1) {
                return false;
            }

            // 只能选择一张图时直接替换原来的，如果不符合大小限制，则不能替换
            if (isFileSizeValid(position)) {
                selectedPositions.clear();
                selectedPositions.add(position);

                selectedImages.clear();
                selectedImages.add(folder.getDatas().get(position - 1));
            }
        } else if (isFileSizeValid(position)) {
            // Below the limit, an image that fails the size check is simply not added.
            selectedPositions.add(position);

            selectedImages.add(folder.getDatas().get(position - 1));
        }

        // True here does not mean the selection changed; the size check may have rejected the
        // image.
        return true;
    }

    // 判断文件是否超过了大小限制
    private boolean isFileSizeValid(int position) {
        // Uses editPath when present, otherwise path. A file that does not exist is not treated as
        // oversized here.
        if (maxFileSize > 0 && (position - 1) >= 0 && (position - 1) < folder.getDatas().size()) {
            ImageInfo image = folder.getDatas().get(position - 1);
            String imagePath = image.editPath == null ? image.path : image.editPath;
            File file = new File(imagePath);
            // Shows a dialog with the limit formatted by FileUtils2.formatSize before rejecting
            // the image.
            if (file.exists() && file.length() > maxFileSize) {
                new CommonDialog.Builder(context).setMessage(String.format(ResourceHelper.getString(R.string.image_size_tip),
                        FileUtils2.formatSize(maxFileSize)))
                        .setPositiveButton(R.string.ok, null)
                        .create().show();
                return false;
            }
        }

        return true;
    }

    // 返回选中的位置
    public ArrayList<Integer> getSelectedPositions() {
        // Returns the live list rather than a copy, or null when nothing has been selected since
        // the last folder change.
        return selectedPositions;
    }

    // 返回选中的图片
    public ArrayList<ImageInfo> getSelectedImages() {
        return selectedImages;
    }

    /**
     * The tick icon uses a drawable with a selected state, which setSelected in onBindViewHolder
     * switches; the thumbnail gets a 4dp solid background in the theme's bg_color_8.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageThumb;
        private ImageView imageCheck;
        private View maskView;
        private TextView textIndex;

        private TextView textCameraTip;

        public ViewHolder(View itemView) {
            super(itemView);

            textCameraTip = itemView.findViewById(R.id.text_camera_tip);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            imageCheck = itemView.findViewById(R.id.image_check);
            maskView = itemView.findViewById(R.id.mask_cover);
            textIndex = itemView.findViewById(R.id.text_index);

            imageCheck.setImageDrawable(ThemeDrawables.createSelectedStateDrawable(context));
            imageThumb.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F), ThemeUtils.resolveThemeAttr(context, R.attr.bg_color_8).data));
        }
    }
}
