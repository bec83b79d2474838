/*
 * Shows a grid of painting albums followed by one trailing add tile for a RecyclerView, and lets
 * the host mark albums as selected by id. The constructor builds the Glide options and the two
 * stroke backgrounds once. onBindViewHolder reuses them, decides per position whether the tile is
 * an album or the add tile, and sizes every tile from the screen width and the column count.
 * Selection lives in selectedIds: setSelectedIds replaces it and getSelectedAlbums maps it back to
 * album objects. multiSelect must be set before holders are created, because a holder reads it
 * only in its constructor.
 */
package net.evretro.hsj.adapters;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.draw.utils.GlideUtil;
import density.DensityUtil;

import app.text.TextCodec;

import app.theme2.ThemeDrawables;

import app.util3.DisplayUtils;

import app.RoundedCornersTransformation;
import app.AppState2;

public class ChooseAlbumAdapter extends BaseAdapter<PaintAlbum, ChooseAlbumAdapter.ViewHolder> {
    /**
     * Read through isMultiSelect only when a holder is built, so changing it later leaves the hint
     * text of existing holders as it was.
     */
    public boolean multiSelect;
    /**
     * Holds album ids, not positions, and is checked with contains on each bind, so a lookup walks
     * the whole list.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Must be positive, because the tile-width formula in onBindViewHolder divides by it.
     */
    public int columns = 3;
    /**
     * One instance is shared by every selected tile.
     */
    public Drawable selectedBackground = null;
    /**
     * Applied to each holder's overlayView when the holder is constructed.
     */
    public Drawable defaultBackground = null;
    public RequestOptions imageOptions;

    public ChooseAlbumAdapter(Context context, int col) {
        super(context);
        columns = col;
        // Built once and applied to every cover load, with 4 passed to the rounded-corner
        // transform.
        imageOptions = new RequestOptions().transform(new RoundedCornersTransformation(4));
        // Selected stroke is built from 4dp and 2dp sizes and the theme accent color.
        Drawable layerDrawable = ThemeDrawables.createRoundedStrokeDrawable(DensityUtil.dp2px(4.0F), 0, DensityUtil.dp2px(2.0F), ThemeUtils.getAccentColor(this.context));
        selectedBackground = layerDrawable;
        // Default stroke passes a raw 1 with no dp conversion, and its color is resolved from a
        // theme attribute.
        defaultBackground = ThemeDrawables.createRoundedStrokeDrawable(DensityUtil.dp2px(4.0F), 0, 1, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(this.context, 2130968657).data);
    }

    @Override
    public ViewHolder createHolder(View view) {
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        // attachToRoot is false so that the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(2131493353, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Both are hidden first because holders are recycled, and only the status branches below
        // turn one of them back on.
        viewHolder.statusBadge.setVisibility(View.GONE);
        viewHolder.lockedOverlay.setVisibility(View.GONE);
        // The last position is the extra "add" tile, every other one is an album
        if (i != getItemCount() - 1) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.cover.setVisibility(View.VISIBLE);
            viewHolder.addView.setVisibility(View.GONE);
            PaintAlbum album = items.get(i);
            viewHolder.title.setText(album.getAlbumName());
            try {
                // A GlideException from the helper is only logged, and binding carries on with
                // text, selection and sizing.
                GlideUtil.requestWithContext(context).load(album.getPicUrl()).apply(imageOptions).into(viewHolder.cover);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            // Selection is matched by id, so it follows an album even if its position in items
            // changes.
            if (selectedIds.contains(album.getId())) {
                viewHolder.selectionBackground.setBackground(this.selectedBackground);
            } else {
                viewHolder.selectionBackground.setBackground(null);
            }
            // Status 3 shows the locked shade, 4 and 5 each show the badge with its own text and
            // color, and any other value keeps both hidden from the reset above.
            if (album.getStatus() == 3) {
                viewHolder.lockedOverlay.setVisibility(View.VISIBLE);
            } else if (album.getStatus() == 4) {
                viewHolder.statusBadge.setText(TextCodec.decryptText(""));
                viewHolder.statusBadge.setVisibility(View.VISIBLE);
                viewHolder.statusBadge.getHelper().OooOOO0(Color.parseColor(TextCodec.decryptText("")));
            } else if (album.getStatus() == 5) {
                viewHolder.statusBadge.setText(TextCodec.decryptText(""));
                viewHolder.statusBadge.setVisibility(View.VISIBLE);
                viewHolder.statusBadge.getHelper().OooOOO0(Color.parseColor(TextCodec.decryptText("")));
            }
            // Work count followed by a suffix picked by whether the album type equals 2.
            viewHolder.countText.setText(album.getWorkCount() + TextCodec.decryptText(album.getType() == 2 ? "" : ""));
            // The tag carries the adapter position, so a click listener reading it can tell the
            // last index, the add tile, from an album.
            viewHolder.itemView.setTag(i);
        } else {
            // The add tile always clears the selection stroke, even when selectedIds is not empty.
            viewHolder.title.setVisibility(View.INVISIBLE);
            viewHolder.cover.setVisibility(View.GONE);
            viewHolder.addView.setVisibility(View.VISIBLE);
            viewHolder.itemView.setTag(i);
            viewHolder.selectionBackground.setBackground(null);
        }
        // Split the screen width into equal columns with 20dp gaps; tiles keep a 98:130 aspect ratio
        int itemWidth = (AppState2.screenWidth - DisplayUtils.dpToPx(20.0F) * (columns + 1)) / columns;
        int itemHeight = (int) (itemWidth * 130 * 1.0f / 98.0F);
        viewHolder.selectionBackground.getLayoutParams().height = itemHeight;
        ViewGroup.LayoutParams imgParams = viewHolder.cover.getLayoutParams();
        // The cover is 8dp plus 2 pixels smaller than the tile on each side; with dpToPx(8) = 24
        // the example gives 345 high by 254 wide.
        imgParams.height = itemHeight - DisplayUtils.dpToPx(8.0F) - 2;
        imgParams.width = itemWidth - DisplayUtils.dpToPx(8.0F) - 2;
        // The same adapter-wide itemClickListener serves album tiles and the add tile alike.
        viewHolder.itemView.setOnClickListener(itemClickListener);
    }

    /**
     * Copies the ids into the existing list rather than keeping the caller's list, and null just
     * clears it; views change only when the adapter is next notified.
     */
    public void setSelectedIds(ArrayList<Integer> ids) {
        selectedIds.clear();
        if (ids != null) {
            selectedIds.addAll(ids);
        }
    }

    public void setMultiSelect(boolean multi) {
        multiSelect = multi;
    }

    /**
     * Walks items in list order, so the result follows list order, not selection order, and ids
     * with no matching album are dropped.
     */
    public ArrayList<PaintAlbum> getSelectedAlbums() {
        ArrayList<PaintAlbum> selected = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                PaintAlbum album = items.get(i);
                if (selectedIds.contains(album.getId())) {
                    selected.add(album);
                }
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        // Null items gives no tiles at all, while an empty list still gives one: the add tile.
        if (items == null) {
            return 0;
        }
        return items.size() + 1;
    }

    @Override
    public List<PaintAlbum> getItems() {
        return items;
    }

    /**
     * Looks up each child view once; the hint text and the add and overlay backgrounds are set
     * here and are not touched again on bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView cover;
        public TextView title;
        public TextView countText, hintText;
        public View selectionBackground;
        public View addView;
        public View overlayView;
        public RTextView statusBadge;
        public View lockedOverlay;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            cover = view.findViewById(R.id.cover);
            title = rootView.findViewById(R.id.tv_title);
            selectionBackground = rootView.findViewById(R.id.selection_background);
            addView = rootView.findViewById(R.id.iv_add);
            statusBadge = rootView.findViewById(R.id.tv_status_badge);
            lockedOverlay = rootView.findViewById(R.id.view_locked_shade);
            hintText = rootView.findViewById(R.id.tv_hint);
            countText = rootView.findViewById(R.id.tv_count);
            overlayView = rootView.findViewById(R.id.view_shade);
            hintText.setText(TextCodec.decryptText(isMultiSelect(ChooseAlbumAdapter.this) ? "" : ""));
            // Each holder gets its own new add-tile stroke, made from the 4dp and 2dp sizes and
            // the theme-attribute color.
            Drawable layerDrawable = ThemeDrawables.createRoundedStrokeDrawable(DensityUtil.dp2px(4.0F), 0, DensityUtil.dp2px(2.0F), net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, 2130968657).data);
            addView.setBackground(layerDrawable);
            overlayView.setBackground(defaultBackground);
        }
    }

    /**
     * Static accessor the inner holder uses to read the flag of its enclosing adapter.
     */
    public static boolean isMultiSelect(ChooseAlbumAdapter adapter) {
        return adapter.multiSelect;
    }
}
