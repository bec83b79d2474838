/*
 * A brush group view: a header row with a folder icon and a group name, above a five-column grid
 * of brush icons that setShowIcons can hide. Constructors only fetch the BrushPkgManager
 * singleton. onFinishInflate then finds the child views and sets up the grid. After that, initData
 * must be called to attach click handlers and create the BrushAdapter, and only then can setData,
 * addBrush, addBrushes and deleteBrush change the adapter's list. The adapter loads each icon with
 * Glide and marks as selected the brush whose id matches the AppState2.brushBuilders entry for
 * mineKey. It also stores the brush on the icon view so that the shared click listener can read
 * it.
 */
package net.evretro.hsj.view.paint;

import net.evretro.draw.utils.DeviceUtils;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.ArrayList;

import net.evretro.hsj.R;
import app.AppState2;
import net.evretro.hsj.paint.manager.BrushPkgManager;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.GlideUtil;

public class BrushGroupView extends LinearLayout {
    private RecyclerView brush_recyclerView;
    public View group_name_layout;
    private TextView group_name;
    private ImageView group_icon;
    private View.OnClickListener iconOnClickListener;
    private View.OnClickListener groupNameClickListener;
    private BrushAdapter brushRecyclerAdapter;
    private boolean hasInit = false;
    private BrushPkgManager brushPkgManager;
    /**
     * Key of the AppState2.brushBuilders entry whose brush id decides which icon the adapter marks
     * as selected; set by initData.
     */
    private int mineKey = 0;


    public BrushGroupView(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this; hasInit keeps the body from running more than once.
     */
    private void init() {
        if (!hasInit) {
            hasInit = true;
            brushPkgManager = BrushPkgManager.getInstance();
        }
    }

    /**
     * Grid column count; SpaceItemDecoration also uses it to find the first row.
     */
    private static int PenPanelLineCount = 5;

    /**
     * Requires initData to have created the adapter and setData to have given it a list, because
     * the adapter starts with a null list and appends to it directly.
     */
    public void addBrush(BrushModel.Brush.Builder brush) {
        brushRecyclerAdapter.addBrush2(brush);
    }

    public void addBrushes(ArrayList<BrushModel.Brush.Builder> brush) {
        brushRecyclerAdapter.addBrushes2(brush);
    }

    /**
     * Removes the first brush equal to the given one; the grid is refreshed even when nothing was
     * removed.
     */
    public void deleteBrush(BrushModel.Brush.Builder brush) {
        brushRecyclerAdapter.removeBrush(brush);
    }

    /**
     * Must run after onFinishInflate has found group_name_layout and brush_recyclerView. Stable
     * ids are switched on before setAdapter because RecyclerView rejects that change once the
     * adapter has observers.
     */
    public void initData(final int mineKey, final OnClickListener iconOnClickListener, final OnClickListener groupNameClickListener) {
        this.mineKey = mineKey;
        this.iconOnClickListener = iconOnClickListener;
        this.groupNameClickListener = groupNameClickListener;
        group_name_layout.setOnClickListener(groupNameClickListener);
        brushRecyclerAdapter = new BrushAdapter(null, getContext(), brushPkgManager, this.mineKey, this.iconOnClickListener);
        brushRecyclerAdapter.setHasStableIds(true);
        brush_recyclerView.setAdapter(brushRecyclerAdapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        group_name_layout = findViewById(R.id.group_name_layout);
        group_icon = findViewById(R.id.group_icon);

        Context context = getContext();
        // Both folder images are tinted with the theme's item_text_color and passed with the
        // state_selected set and an empty set, so group_icon.setSelected switches between them.
        Drawable primary = ThemeUtils.getTintedDrawable(context, R.mipmap.group_sel, ThemeUtils.resolveThemeAttr(context, R.attr.item_text_color).data);
        Drawable secondary = ThemeUtils.getTintedDrawable(context, R.mipmap.group_unsel, ThemeUtils.resolveThemeAttr(context, R.attr.item_text_color).data);
        StateListDrawable stateListDrawable = DrawableFactory.createStateDrawable(primary, secondary, new int[]{android.R.attr.state_selected}, new int[]{});
        group_icon.setImageDrawable(stateListDrawable);

        group_name = findViewById(R.id.group_name);
        brush_recyclerView = findViewById(R.id.brush_recyclerView);
        brush_recyclerView.setFocusableInTouchMode(false);
        // With no item animator, the full refreshes from notifyDataSetChanged redraw without
        // change animations.
        brush_recyclerView.setItemAnimator(null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), PenPanelLineCount);
        brush_recyclerView.setLayoutManager(gridLayoutManager);
        brush_recyclerView.addItemDecoration(new SpaceItemDecoration(DeviceUtils.dpToPx(5.0F)));
    }


    /**
     * The adapter keeps the caller's list itself, not a copy, so later addBrush and deleteBrush
     * calls also change that list.
     */
    public void setData(ArrayList<BrushModel.Brush.Builder> brushes) {
        brushRecyclerAdapter.setBrushes(brushes);
    }


    public void setFolderIconSelected(boolean isSelected) {
        group_icon.setSelected(isSelected);
    }

    public void setGroupName(String groupName) {
        group_name.setText(groupName == null ? "" : groupName);
    }


    public void setGroupNameLongClickListener(OnLongClickListener listener) {
        group_name_layout.setOnLongClickListener(listener);
    }


    /**
     * Only the grid is hidden; the header row stays visible.
     */
    public void setShowIcons(boolean isShow) {
        brush_recyclerView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public BrushGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrushGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BrushGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The icon background is a solid drawable in the dialog_line colour when the icon is selected
     * and transparent otherwise. The shared click listener receives the icon view, whose join_tag
     * holds the bound brush.
     */
    static class BrushViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public BrushViewHolder(View itemView, Context context, OnClickListener listener) {
            super(itemView);
            icon = itemView.findViewById(R.id.brush_icon);
            Drawable top = DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(3), ThemeUtils.resolveThemeAttr(context, R.attr.dialog_line).data);
            Drawable bottom = new ColorDrawable(Color.TRANSPARENT);
            StateListDrawable stateListDrawable = DrawableFactory.createStateDrawable(top, bottom, new int[]{android.R.attr.state_selected}, new int[]{});
            icon.setBackground(stateListDrawable);

            icon.setOnClickListener(listener);
        }

    }

    static class BrushAdapter extends RecyclerView.Adapter<BrushViewHolder> {

        private ArrayList<BrushModel.Brush.Builder> brushes;
        private Context context;
        private RequestOptions requestOptions;
        private View.OnClickListener itemClickListener;
        int mineKey;

        public BrushAdapter(ArrayList<BrushModel.Brush.Builder> brushes, Context context, BrushPkgManager brushPkgManager, int mineKey, OnClickListener itemClickListener) {
            this.brushes = brushes;
            this.context = context;
            this.mineKey = mineKey;
            this.itemClickListener = itemClickListener;
            // iconSize is already set at this point, because field initializers run before the
            // constructor body even though the field is declared at the end of the class. Images
            // are sized to iconSize, are not written to the disk cache, and fall back to
            // pencil_ico on error.
            com.bumptech.glide.request.BaseRequestOptions<RequestOptions> baseOptions = new RequestOptions();
            requestOptions = (RequestOptions) baseOptions
                    .override(iconSize, iconSize)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .error(R.mipmap.pencil_ico)
                    .fitCenter();
        }

        @Override
        public void onBindViewHolder(BrushViewHolder holder, int i) {
            BrushModel.Brush.Builder brush = brushes.get(i);
            String url = BrushPkgManager.getBrushIconUrl(brush);
            // The tagsview tag holds the url last loaded into this icon, so rebinding the same
            // brush skips a new Glide request. On a GlideException the trace is printed and the
            // icon keeps what it had.
            if (!url.equals(holder.icon.getTag(R.id.tagsview))) {
                try {
                    GlideUtil.requestWithContext(context).asBitmap().load(url).apply(requestOptions).into(holder.icon);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }
            // Selection is recomputed on every bind, so after AppState2.brushBuilders changes,
            // refreshing the adapter moves the selected look.
            holder.icon.setSelected(brush.getId().equals(AppState2.brushBuilders.get(mineKey).getId()));
            // join_tag gives the click listener the brush. tagsview is written last so that the
            // next bind compares against this url.
            holder.icon.setTag(R.id.join_tag, brush);
            holder.icon.setTag(R.id.tagsview, url);
        }


        @Override
        public BrushViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent, so layout params on the item's root are not applied and the
            // grid's layout manager supplies its own.
            View view = LayoutInflater.from(context).inflate(R.layout.brush_icon, null);
            return new BrushViewHolder(view, context, itemClickListener);
        }

        public void setBrushes(ArrayList<BrushModel.Brush.Builder> brushes) {
            this.brushes = brushes;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return brushes == null ? 0 : brushes.size();
        }

        /**
         * Ids are positions, so an id follows a slot rather than a brush; after a removal, the
         * brushes behind it take new ids.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * This does a full refresh rather than an insert notification; the url tag check keeps
         * unchanged icons from being reloaded.
         */
        public void addBrush2(BrushModel.Brush.Builder brush) {
            brushes.add(brush);
            notifyDataSetChanged();
        }

        /**
         * A null list is ignored and causes no refresh.
         */
        public void addBrushes2(ArrayList<BrushModel.Brush.Builder> brush) {
            if (brush != null) {
                brushes.addAll(brush);
                notifyDataSetChanged();
            }
        }

        public void removeBrush(BrushModel.Brush.Builder which) {
            brushes.remove(which);
            notifyDataSetChanged();
        }

        private int iconSize = o00oO0o.OooO0O0(35);
    }

    /**
     * Adds spacing below every item and above first-row items only, so rows are separated by a
     * single spacing. With 5 columns, position 3 gives 3/5 = 0 and gets top spacing, while
     * position 7 gives 1 and gets only bottom spacing.
     */
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        /**
         * 初始化空白的大小
         */
        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = spacing;
            if ((parent.getChildAdapterPosition(view) / BrushGroupView.PenPanelLineCount) == 0) {
                outRect.top = spacing;
            }
        }
    }
}
