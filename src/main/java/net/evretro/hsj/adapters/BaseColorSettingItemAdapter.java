/*
 * Shows a grid of color swatches with at least 20 cells. Cells past the colors array, or holding
 * the marker value, are drawn as gray slots with a 1px border. Selection is held in a Point: a
 * cell shows its check mark only when the point's x equals this adapter's selectedX and its y
 * equals the cell position. A tap writes both into that point and reports it with the color
 * through ColorSelectListener. setSelected must come before binding, because onBindViewHolder
 * reads the point directly.
 */
package net.evretro.hsj.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;

import density.DensityUtil;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;

public class BaseColorSettingItemAdapter extends RecyclerView.Adapter<BaseColorSettingItemAdapter.ColorViewHolder> implements View.OnClickListener {
    public Activity activity;
    public int[] colors;
    public ColorSelectListener colorListener;
    public int selectedX = -1; // 当前选择的x坐标
    public Point selectedPoint;
    /**
     * When true, taps change nothing and report nothing.
     */
    public boolean clickDisabled;

    public BaseColorSettingItemAdapter(Activity activity, int[] colors, ColorSelectListener listener) {
        this.activity = activity;
        this.colors = colors;
        this.colorListener = listener;
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setSelected(Point selectedPoint) {
        this.selectedPoint = selectedPoint;
    }

    public void setSelectedX(int selectedX) {
        this.selectedX = selectedX;
    }

    @Override
    public int getItemCount() {
        // Never fewer than 20 cells: 12 colors give 20 cells with 8 empty slots, while 25 colors
        // give 25 cells.
        return Math.max(colors == null ? 0 : colors.length, 20);
    }

    @Override
    public long getItemId(int position) {
        // Each item id is simply its position.
        return position;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // -20000000 marks a slot without a color
        int color = colors != null && position < colors.length ? colors[position] : -20000000;
        int strokeWidth;
        // Real colors get no border; empty slots get the gray fill plus a 1px stroke in the
        // theme's divider color.
        if (color != -20000000) {
            strokeWidth = 0;
        } else {
            color = ResourceHelper.getColor(R.color.gray_spec);
            strokeWidth = 1;
        }
        Drawable background = holder.swatchView.getBackground();
        // Only a GradientDrawable background can be recolored here; any other background is left
        // as it is.
        if (background != null && background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = activity.getTheme();
            theme.resolveAttribute(R.attr.divider_line_color, typedValue, true);
            gradientDrawable.setColor(color);
            gradientDrawable.setStroke(strokeWidth, typedValue.data);
        }
        // selectedPoint must already be set; with it null, binding throws.
        if (selectedPoint.x == selectedX && selectedPoint.y == position) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        int density = DensityUtil.dp2px(4F);
        // Sizes square swatches for ten per row with nine 4dp gaps. Example: a 1080px screen at
        // density 3 gives 1080-120-108=852, divided by 10 gives 85px.
        int size = (DisplayUtils.getScreenWidth(activity) - DensityUtil.dp2px(40F) - density * 9) / 10;
        ViewGroup.LayoutParams params = holder.swatchView.getLayoutParams();
        if (params == null) params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = size;
        params.height = size;
        holder.swatchView.setLayoutParams(params);
        // The position travels as the view's tag so the shared onClick can tell which cell was
        // tapped.
        holder.colorView.setTag(position);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_base_color_setting_item, parent, false);
        return new ColorViewHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        int colorId;
        if (viewId != R.id.img_setting_item) return;
        if (clickDisabled) return;
        // The tag always holds an Integer because every bind sets one.
        int position = (int) v.getTag();
        // With no listener, a tap also leaves selectedPoint untouched.
        if (colorListener != null) {
            selectedPoint.y = position;
            selectedPoint.x = selectedX;
            // Cells past the array and marker entries both report color 0.
            int colorValue = colors != null && position < colors.length ? colors[position] : 0;
            colorId = colorValue == -20000000 ? 0 : colorValue;
            // Hands over the same Point object the adapter holds. The adapter does not refresh
            // itself, so the check mark moves only after the owner rebinds.
            colorListener.onColorSelected(selectedPoint, colorId);
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(Point selectedPoint, int color);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public View colorView;
        public View checkView;
        public View swatchView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.img_setting_item);
            checkView = itemView.findViewById(R.id.img_select);
            swatchView = itemView.findViewById(R.id.fl);
            // The adapter itself is the single click listener for every holder.
            colorView.setOnClickListener(BaseColorSettingItemAdapter.this);
        }
    }
}
