/*
 * Binds paint layers to rows of a RecyclerView layer list. When the group id is -1, rows come from
 * a SparseArray; otherwise they come from one group held by the LayerManager. Binding colors each
 * row by whether its layer is the one under paintView.MINE_KEY and shows the lock, mask, blend and
 * opacity markers. It also queues a ThumbnailRenderTask on the PaintView, which reads the layer's
 * pixels and posts a PixelApplyTask to the handler to draw them. Dragging reorders the group list
 * in place through onItemMove, and onClearView posts the overall from/to range on EventHub.
 * renderedIds and a per-row view tag decide when a thumbnail is queued again.
 */
package net.evretro.hsj.adapters;


import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.DrawModel;

import net.evretro.hsj.view.paint.LayerImageView;

import app.text.TextCodec;

import app.recycler.ItemTouchListener;

import app.data.model.ActionRequest;
import app.data.model.IntRange2;

import net.evretro.draw.utils.ResourceHelper;

import layer.PaintLayer;

import bus.EventHub;

/**
 * Acts as the list adapter, the click listener for each row and its visibility toggle, and the
 * drag callback for the list's touch helper.
 */
public class LayerIemAdapter extends RecyclerView.Adapter<LayerIemAdapter.ViewHolder> implements View.OnClickListener, ItemTouchListener {
    public LayerManager layerManager;
    public PaintView paintView;
    public int itemSize;
    public ColorDrawable normalBackground;
    public ColorDrawable selectedBackground;
    public String[] blendModeNames;
    /**
     * Ids of layers whose thumbnail render has already been queued. Clearing it through
     * clearRenderedIds or setGroupId makes every row queue a render on its next bind.
     */
    public ArrayList<String> renderedIds;
    public boolean drawEnabled;
    /**
     * A value of -1 switches to global mode: rows are read from layers by index instead of from
     * the LayerManager group.
     */
    public int groupId;
    public SparseArray<PaintLayer> layers;
    public boolean editable;
    public RecyclerView recyclerView;
    public ViewHolder selectedHolder;
    public int iconTint;
    public int primaryTextColor;
    public int secondaryTextColor;
    /**
     * Set by the first onItemMove of a drag so that fromPosition keeps the drag's starting
     * position while toPosition follows each later move.
     */
    public boolean moving = false;

    public int fromPosition = -1;
    public int toPosition = -1;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * adapter; both the retry runnable and thumbnail results run there.
     */
    public Handler handler = new Handler();
    // Retries until the list is idle and not laying out, then refreshes it.
    public Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!recyclerView.isComputingLayout() && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                LayerIemAdapter.this.notifyDataSetChanged();
            } else {
                // Calling notifyDataSetChanged during a layout pass or scroll is avoided by
                // retrying on the next handler turn until both checks pass.
                handler.post(this);
            }
        }
    };
    public Activity activity;

    public LayerIemAdapter(Activity activity, LayerManager layerManager, PaintView paintView, RecyclerView recyclerView, int groupId, SparseArray<PaintLayer> layers) {
        this.activity = activity;
        this.layerManager = layerManager;
        this.paintView = paintView;
        this.recyclerView = recyclerView;
        blendModeNames = activity.getResources().getStringArray(R.array.blendModeShortName);
        renderedIds = new ArrayList<>();
        drawEnabled = true;
        this.groupId = groupId;
        this.layers = layers;
        iconTint = ThemeUtils.resolveThemeAttr(this.activity,R.attr.iconTint).data;
        normalBackground=new ColorDrawable(ThemeUtils.resolveThemeAttr(this.activity,R.attr.classiccontrolLight).data);
        selectedBackground = new ColorDrawable(ThemeUtils.getAccentColor(this.activity));
        primaryTextColor= ThemeUtils.resolveThemeAttr(this.activity,R.attr.primaryTextColor).data;
        secondaryTextColor= ThemeUtils.resolveThemeAttr(this.activity,R.attr.secondaryTextColor).data;
    }

    public void clearRenderedIds() {
        renderedIds.clear();
    }

    @Override
    public void onItemSwiped(@Nullable RecyclerView.ViewHolder viewHolder, int i) {
        // The integer is compared with ItemTouchHelper.ACTION_STATE_DRAG. When a drag starts, the
        // previously highlighted row is cleared and this row gets a translucent black overlay
        // (alpha 0x21, about 13%).
        if (viewHolder != null) {
            ViewHolder h = (ViewHolder) viewHolder;
            if (i == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (selectedHolder != null) {
                    selectedHolder.highlight.setBackgroundColor(Color.TRANSPARENT);
                }
                selectedHolder = h;
                h.highlight.setBackgroundColor(0x21000000);
            }
        }
    }

    @Override
    public void onClearView() {
        // Clears the drag highlight, ends the move, and posts the start and end positions as one
        // range before resetting both to -1. If no onItemMove happened during the drag, the posted
        // range is (-1, -1).
        if (selectedHolder != null) {
            selectedHolder.highlight.setBackgroundColor(Color.TRANSPARENT);
        }
        moving = false;
        EventHub.getInstance().post(new IntRange2(fromPosition, toPosition));
        fromPosition = -1;
        toPosition = -1;
        // Refreshes all rows once the list is idle, so the row colors and tags match the new
        // order.
        notifyNow();
    }

    @Override
    public boolean onItemMove(int i1, int i2) {
        // Only the first move of a drag records fromPosition; every later move only updates
        // toPosition.
        if (!moving) {
            moving = true;
            fromPosition = i1;
        }
        toPosition = i2;
        ArrayList<PaintLayer> layerList = layerManager.getLayers(groupId);
        PaintLayer layer = layerList.get(i1);
        // Shifts the range in place and drops the moved layer at i2. For example, [A,B,C,D] moving
        // 1 to 3: B is held, C and D shift down to 1 and 2, and B lands at 3, giving [A,C,D,B].
        if (i1 < i2) {
            for (int i = i1 + 1; i <= i2; i++) {
                layerList.set(i - 1, layerList.get(i));
            }
        } else if (i1 > i2) {
            for (int i = i1 - 1; i >= i2; i--) {
                layerList.set(i + 1, layerList.get(i));
            }
        }
        layerList.set(i2, layer);
        notifyItemMoved(i1, i2);
        return true;
    }

    public final boolean isGlobal() {
        return groupId == -1;
    }

    public final boolean isEditable() {
        return editable;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        PaintLayer layer;
        // In global mode, rows follow the SparseArray's index order, which is sorted by key.
        if (isGlobal()) {
            layer = layers.valueAt(position);
        } else {
            layer = layerManager.getGroupLayer(groupId, position);
        }
        // A missing layer leaves the recycled holder showing whatever it was last bound to.
        if (layer == null) {
            return;
        }
        // Compared by reference, so the row counts as selected only if it is the exact object the
        // manager returns for MINE_KEY.
        boolean selected = layer == layerManager.getLayer(paintView.MINE_KEY);
        TextView tv = holder.nameLabel;
        if (selected) {
            tv.setTextColor(0xFFF2F3F5);
            tv = holder.opacityLabel;
            tv.setTextColor(0xFFE5E5E5);
            tv = holder.blendModeLabel;
            tv.setTextColor(0xFFE5E5E5);
            holder.rootView.setBackground(selectedBackground);
            holder.selectToggle.setColorFilter(0xFFF2F3F5);
            holder.visibilityIcon.setColorFilter(0xFFF2F3F5);
            holder.lockIcon.setColorFilter(0xFFF2F3F5);
            holder.maskIcon.setColorFilter(0xFFF2F3F5);
        } else {
            tv.setTextColor(primaryTextColor);
            tv = holder.opacityLabel;
            tv.setTextColor(secondaryTextColor);
            tv = holder.blendModeLabel;
            tv.setTextColor(secondaryTextColor);
            holder.rootView.setBackground(normalBackground);
            holder.selectToggle.setColorFilter(iconTint);
            holder.visibilityIcon.setColorFilter(iconTint);
            holder.lockIcon.setColorFilter(iconTint);
            holder.maskIcon.setColorFilter(iconTint);
        }
        holder.selectToggle.setSelected(layer.isVisible());

        String name = layer.getBuilder().getName();
        if (isGlobal()) {
            holder.nameLabel.setText(name);
        } else {
            if (TextUtils.isEmpty(name)) {
                holder.nameLabel.setText(ResourceHelper.getString(R.string.draw_default_layer_name) + layer.getBuilder().getLayerNo());//未设置名称
            } else {
                holder.nameLabel.setText(name);
            }
        }

        // A blend value of 0 hides the label. Values past the name array fall back to index 0; for
        // example, with 5 names and a value of 7, blendModeNames[0] is shown.
        int blendMode = layer.build().getBlendModelValue();
        int index;
        if (blendMode == 0) {
            holder.blendModeLabel.setVisibility(View.GONE);
        } else {
            index = blendMode;
            if (index >= blendModeNames.length) {
                index = 0;
            }
            holder.blendModeLabel.setVisibility(View.VISIBLE);
            holder.blendModeLabel.setText(blendModeNames[index]);
        }
        holder.rootView.setOnClickListener(this);
        // The layer stored as the row's plain tag is what onClick reads back.
        holder.rootView.setTag(layer);
        // index is reused here as the square thumbnail side in pixels.
        index = itemSize;
        // Keeps the canvas aspect ratio for the pixel read. For example, a 1080x1920 canvas with
        // itemSize 96 gives 1080*96/1920 = 54, so the task reads 54x96 pixels.
        int itemWidth = (int) (layerManager.getCanvasWidth() * index * 1.0f / layerManager.getCanvasHeight());
        holder.layerImage.setLayoutParams(new LinearLayout.LayoutParams(index, index));
        // Returning false lets the click still reach onClick; the ACTION_UP refresh redraws the
        // rows after each touch.
        holder.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                    LayerIemAdapter.this.notifyDataSetChanged();
                }
                return false;
            }
        });
        boolean rendered = renderedIds.contains(layer.getId());
        // A render is queued when the row's id tag names a different layer (for example, after the
        // holder was recycled) or the layer has never been queued. With drawing disabled, nothing
        // is tagged or recorded, so a later bind tries again.
        if (!layer.getId().equals(holder.rootView.getTag(R.id.layer_crop_thumb_layer_id)) || !rendered) {
            if (drawEnabled) {
                holder.rootView.setTag(R.id.layer_crop_thumb_layer_id, layer.getId());
                if (!rendered) {
                    renderedIds.add(layer.getId());
                }
                // The task holds this holder and layer id; it checks the tag again before drawing
                // because the holder may be rebound in the meantime.
                paintView.queueEvent(new ThumbnailRenderTask(LayerIemAdapter.this, layer, holder, itemWidth, index));
            }
        }
        holder.selectToggle.setOnClickListener(this);
        holder.selectToggle.setTag(layer);
        if (layer.isLocked()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }
        // visibilityIcon reflects the alpha-lock state, not visibility; the selectToggle carries
        // visibility.
        if (layer.isAlphaLocked()) {
            holder.visibilityIcon.setVisibility(View.VISIBLE);
        } else {
            holder.visibilityIcon.setVisibility(View.GONE);
        }
        if (layer.isLocked()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }
        DrawModel.LayerInfo.ClipMaskType clipMask = layer.getClipMaskType();
        // Middle and top clip-mask layers get the mask icon, while a bottom clip-mask layer is
        // marked by underlining its name instead.
        if (clipMask == DrawModel.LayerInfo.ClipMaskType.MASK_MIDDLE || clipMask == DrawModel.LayerInfo.ClipMaskType.MASK_TOP) {
            holder.maskIcon.setVisibility(View.VISIBLE);
        } else {
            holder.maskIcon.setVisibility(View.GONE);
        }
        if (clipMask == DrawModel.LayerInfo.ClipMaskType.MASK_BOTTOM) {
            // setFlags replaces every paint flag, so anti-aliasing is switched back on just after.
            holder.nameLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.nameLabel.getPaint().setFlags(0);
        }
        holder.nameLabel.getPaint().setAntiAlias(true);
        float alpha = layer.getOpacity();
        // The cast truncates, so an opacity of 0.999 shows 99 and 0.45 shows 45, followed by the
        // decoded suffix; full opacity hides the label.
        if (alpha!= 1) {
            holder.opacityLabel.setVisibility(View.VISIBLE);
            holder.opacityLabel.setText(((int) (alpha * 100))+ TextCodec.decryptText("TQ=="));
        } else {
            holder.opacityLabel.setVisibility(View.GONE);
        }
    }

    public final void notifyNow() {
        // Runs the check at once on the calling thread and falls back to handler retries only when
        // the list is busy.
        notifyRunnable.run();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.view_layer_item, viewGroup, false);
        // Width -1 is MATCH_PARENT; the height is fixed by the layer_item_height dimension.
        v.setLayoutParams(new RecyclerView.LayoutParams(-1, ResourceHelper.getDimensionPixelSize(R.dimen.layer_item_height)));
        return new ViewHolder(v);
    }

    public void setLayers(SparseArray<PaintLayer> layers) {
        this.layers = layers;
    }

    public void setGroupId(int id) {
        this.groupId = id;
        // Cached render ids belong to the previous group, so they are dropped to force fresh
        // thumbnails.
        renderedIds.clear();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setPaintView(PaintView glView) {
        this.paintView = glView;
    }

    public void setLayerManager(LayerManager manager) {
        this.layerManager = manager;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    @Override
    public int getItemCount() {
        // With no manager set yet, the list shows nothing instead of failing in getLayers.
        if (layerManager == null){
            return 0;
        }
        if (!isGlobal()) {
            return layerManager.getLayers(groupId).size();
        } else {
            return layers.size();
        }
    }

    @Override
    public long getItemId(int position) {
        if (!isGlobal()) {
            ArrayList<PaintLayer> layers = layerManager.getLayers(groupId);
            if (position < layers.size()) {
                // Stable ids come from the layer id string's hashCode. Positions past the end fall
                // back to the base class, which returns RecyclerView.NO_ID.
                return layers.get(position).getId().hashCode();
            }
        } else {
            if (position < layers.size()) {
                return layers.valueAt(position).getId().hashCode();
            }
        }
        return super.getItemId(position);
    }

    @Override
    public void onClick(View v) {
        // The tag is the PaintLayer stored in onBindViewHolder for both the row and its toggle.
        PaintLayer layer = (PaintLayer) v.getTag();
        switch (v.getId()) {
            case R.id.layer_delete_button:
                // Delete requests are posted only in editable mode; the receiver on EventHub
                // carries out the change.
                if (!isEditable()) {
                    return;
                }
                EventHub.getInstance().post(new ActionRequest(1, layer));
                break;
            case R.id.layer_visibility_button:
                // The visibility toggle works when the adapter is editable or in global mode. It
                // flips the layer at once, updates the icon state, and then posts a request that
                // carries the global flag.
                if (!isEditable() && !isGlobal()) {
                    return;
                }
                ImageView toggle = (ImageView) v;
                boolean state = !layer.isVisible();
                layer.setVisible(state);
                toggle.setSelected(state);
                EventHub.getInstance().post(new ActionRequest(2, layer, isGlobal()));
                break;
        }
    }

    /**
     * Caches the row's child views so binding avoids repeated findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView highlight;
        public LayerImageView layerImage;
        public ImageView selectToggle;
        public ImageView lockIcon;
        public ImageView visibilityIcon;
        public TextView blendModeLabel;
        public TextView nameLabel;
        public ImageView maskIcon;

        public TextView opacityLabel;

        public ViewHolder(@NonNull View v) {
            super(v);
            rootView = v;
            highlight = v.findViewById(R.id.layer_highlight);
            layerImage = v.findViewById(R.id.layer_thumb_view);
            selectToggle = v.findViewById(R.id.layer_visibility_button);
            lockIcon = v.findViewById(R.id.layer_is_locked);
            visibilityIcon = v.findViewById(R.id.layer_alpha_locked);
            blendModeLabel = v.findViewById(R.id.layer_blend_mode);
            nameLabel = v.findViewById(R.id.layer_name_text);
            maskIcon = v.findViewById(R.id.layer_mask);
            opacityLabel = v.findViewById(R.id.layer_opacity_text);
        }
    }


    /**
     * Reads a layer's pixels on the PaintView event queue and hands them to the handler thread for
     * display.
     */
    class ThumbnailRenderTask implements Runnable {
        private final PaintLayer layer;
        private final ViewHolder holder;
        private final int width;
        private final int height;
        private final LayerIemAdapter adapter;

        ThumbnailRenderTask(LayerIemAdapter adapter, PaintLayer layer, ViewHolder holder, int width, int height) {
            this.adapter = adapter;
            this.layer = layer;
            this.holder = holder;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            // Skips layers without a native layer, rows rebound to another layer, and the time
            // when drawing is disabled.
            if (layer.hasNativeLayer()) {
                if (layer.getId().equals(holder.rootView.getTag(R.id.layer_crop_thumb_layer_id))) {
                    if (adapter.drawEnabled) {
                        // Reads width x height pixels; a null result means no thumbnail update for
                        // this bind.
                        int[] pixels = layer.readPixelsToArray(width, height, 1);
                        if (pixels == null) {
                            return;
                        }
                        adapter.handler.post(new PixelApplyTask(this, pixels));
                    }
                }
            }
        }

        /**
         * Runs on the handler's thread and writes the pixels into the row's thumbnail view.
         */
        class PixelApplyTask implements Runnable {
            private final int[] pixels;
            private final ThumbnailRenderTask renderTask;

            PixelApplyTask(ThumbnailRenderTask renderTask, int[] pixels) {
                this.renderTask = renderTask;
                this.pixels = pixels;
            }

            @Override
            public void run() {

                // The holder may have been rebound between the read and this post, so the id tag
                // and drawEnabled are checked again.
                if (renderTask.layer.getId().equals(renderTask.holder.rootView.getTag(R.id.layer_crop_thumb_layer_id))) {
                    if (renderTask.adapter.drawEnabled) {
                        if (renderTask.width <= 0 || renderTask.height <= 0) {
                            return;
                        }
                        Drawable d = renderTask.holder.layerImage.getDrawable();
                        Bitmap bitmap;
                        // The existing bitmap is reused only when its size matches exactly;
                        // otherwise a new ARGB_8888 bitmap of width x height is allocated.
                        if (d instanceof BitmapDrawable && d.getIntrinsicWidth() == renderTask.width
                                && d.getIntrinsicHeight() == renderTask.height) {
                            bitmap = ((BitmapDrawable) d).getBitmap();
                        } else {
                            bitmap = Bitmap.createBitmap(renderTask.width, renderTask.height, Bitmap.Config.ARGB_8888);
                        }
                        // Uses width as the row stride, so the array must hold at least
                        // width*height values laid out row by row.
                        bitmap.setPixels(pixels, 0, renderTask.width, 0, 0, renderTask.width, renderTask.height);
                        renderTask.holder.layerImage.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }
}
