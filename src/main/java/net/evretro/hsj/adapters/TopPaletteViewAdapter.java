/*
 * Shows a palette of colors as a RecyclerView list, one item per color, tinting each item's
 * background and reporting taps through OnColorClickListener. The colors come from ColorSettings,
 * either its current model or a model passed to loadColors, with empty entries removed first. Each
 * bind sets the tint, tags the click layout with the color value, and installs a release listener.
 * That listener forwards the color to whichever listener is registered at the moment of the tap.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;
import app.ColorSettings;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.view.ClickAnimRelativeLayout;

public class TopPaletteViewAdapter extends RecyclerView.Adapter<TopPaletteViewAdapter.MyViewHolder>
        implements View.OnClickListener {

    /**
     * Optional; while it is null, taps are ignored. Because it is read at tap time, it can be set
     * before or after items are bound.
     */
    private OnColorClickListener colorClickListener;

    public interface OnColorClickListener {
        void onColorClick(int color);
    }

    private Context context;
    private int[] colors;

    public TopPaletteViewAdapter(Context context) {
        this.context = context;
        // Passing null makes loadColors read the current ColorSettings model, so the palette is
        // already filled once construction ends.
        loadColors(null);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                (R.layout.top_palette_layout), parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Drawable drawable = holder.basicColorView.getBackground();
        if (drawable != null && drawable instanceof GradientDrawable) {
            ((GradientDrawable) holder.basicColorView.getBackground().mutate()).setColor(colors[position]);
        }
        holder.clickLayout.setTag(colors[position]);
        holder.clickLayout.setClickListener(new ClickAnimRelativeLayout.ReleaseListener() {
            @Override
            public void onRelease() {
                if (colorClickListener != null) {
                    colorClickListener.onColorClick(colors[position]);
                }
            }
        });
    }

    /**
     * Replaces the whole color array from the given model, or from the current ColorSettings model
     * when it is null. It does not notify the adapter, so a caller changing the palette after
     * display must refresh the list itself.
     */
    public void loadColors(BaseColorModel colorModel){
        int[] rawColors;
        if(colorModel == null){
            rawColors = ColorSettings.getInstance().getCurrentModel().getColors();
        }else{
            rawColors = colorModel.getColors();
        }
        colors = ColorSettings.getInstance().removeEmptyColors(rawColors);
    }
    
    public void setColorClickListener(OnColorClickListener listener){
        colorClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns an empty list while no color array is held.
        if(colors == null){
            return 0;
        }
        return colors.length;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ClickAnimRelativeLayout clickLayout;
        View basicColorView;
        Button coverButton;
        public MyViewHolder(View itemView) {
            super(itemView);
            basicColorView = itemView.findViewById(R.id.basic_color);
            coverButton = itemView.findViewById(R.id.cover_btn);
            clickLayout = itemView.findViewById(R.id.clickAnimRelativeLayout);
        }
    }
}
