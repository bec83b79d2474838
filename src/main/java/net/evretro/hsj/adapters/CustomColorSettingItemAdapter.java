/*
 * Shows a list of color schemes, one row per BaseColorModel, each with a title, a radio button,
 * delete and system icons, and a nested 10-column grid of colors run by a
 * BaseColorSettingItemAdapter. When a cell in any nested grid is picked, onColorSelected stores
 * the point (x is the row, y is the index in that row's color array), forwards it to
 * ColorActionListener and rebinds every row so each grid sees the same shared selection.
 * updateColor writes a new color into a model's array and posts the default scheme on EventBus
 * when it changes. Clicks and long presses on row views carry the row position in the view tag and
 * are passed on to the listener.
 */
package net.evretro.hsj.adapters;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.theme.ThemeUtils;
import org.greenrobot.eventbus.EventBus;

public class CustomColorSettingItemAdapter extends RecyclerView.Adapter<CustomColorSettingItemAdapter.MyViewHolder>
        implements BaseColorSettingItemAdapter.ColorSelectListener, View.OnClickListener {

    private final Activity activity;
    private ArrayList<BaseColorModel> models;
    /**
     * Shared by all rows; (-1, -1) matches no row or cell, so no cell starts out selected.
     */
    private Point selectedPosition = new Point(-1, -1);

    private final ColorActionListener listener;

    public CustomColorSettingItemAdapter(Activity activity, ArrayList<BaseColorModel> models, ColorActionListener listener) {
        this.activity = activity;
        this.models = models;
        this.listener = listener;
    }

    /**
     * Returns one title per model, in model order, including any null titles.
     */
    public ArrayList<String> getTitles(){
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            titles.add(models.get(i).getTitle());
        }
        return titles;
    }

    @Override
    public void onColorSelected(Point selectedPosition, int color) {
        if (listener != null) {
            this.selectedPosition = selectedPosition;
            listener.onColorChanged(selectedPosition, color);
            notifyDataSetChanged();
        }
    }

    public ArrayList<BaseColorModel> getModels() {
        return models;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(unmaskInt(761156541), parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        BaseColorModel model = models.get(position);
        String title = model.getTitle();
        if (title == null || title.isEmpty()) {
            title = net.evretro.hsj.StringDecrypter.decrypt("");
        }
        holder.titleView.setText(title);
        // Reset to GONE first because a recycled holder keeps the visibility it had for its last
        // row; only schemes that are neither default nor system show it.
        holder.deleteView.setVisibility(View.GONE);
        if (!model.isDefaultTag() && !model.isSystemColor()) {
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        holder.systemIcon.setVisibility(model.isSystemColor() ? View.GONE : View.VISIBLE);
        BaseColorSettingItemAdapter baseColorSettingItemAdapter;
        // The default scheme's radio is checked at full opacity with one theme color; all others
        // are unchecked, half transparent and use another theme color.
        if (model.isDefaultTag()) {
            holder.radioButton.setTextColor(ThemeUtils.resolveThemeAttr(activity, unmaskInt(760631972)).data);
            holder.radioButton.setAlpha(1.0f);
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setTextColor(ThemeUtils.resolveThemeAttr(activity, unmaskInt(760631648)).data);
            holder.radioButton.setAlpha(0.5f);
            holder.radioButton.setChecked(false);
        }
        // The nested adapter is created once per holder, with this adapter as its selection
        // listener, and reused when the holder is recycled.
        if (holder.colorList.getAdapter() == null) {
            baseColorSettingItemAdapter = new BaseColorSettingItemAdapter(activity, null, this);
            holder.colorList.setAdapter(baseColorSettingItemAdapter);
        } else {
            baseColorSettingItemAdapter = (BaseColorSettingItemAdapter) holder.colorList.getAdapter();
        }
        if (baseColorSettingItemAdapter != null) {
            // Gives the nested grid its row index and the shared selection point, and blocks cell
            // clicks for system schemes.
            baseColorSettingItemAdapter.setSelectedX(position);
            baseColorSettingItemAdapter.setSelected(selectedPosition);
            baseColorSettingItemAdapter.setClickDisabled(model.isSystemColor());
        }
        if (holder.colorList.getAdapter() instanceof BaseColorSettingItemAdapter) {
            BaseColorSettingItemAdapter adapter = (BaseColorSettingItemAdapter) holder.colorList.getAdapter();
            // Colors are set on every bind because a recycled holder may still show another
            // model's grid.
            adapter.setColors(model.getColors());
            adapter.notifyDataSetChanged();
        }
        // Tags hold the position at bind time; onClick and the long-press listener read it back to
        // tell the listener which row was used.
        holder.deleteView.setTag(position);
        holder.radioButton.setTag(position);
        holder.systemIcon.setTag(position);
        holder.titleView.setTag(position);
        holder.deleteView.setOnClickListener(this);
        holder.radioButton.setOnClickListener(this);
        holder.systemIcon.setOnClickListener(this);
        // A new listener is made on each bind so it captures this row's model. A long press on a
        // system scheme is still consumed (returns true) but is not reported.
        holder.titleView.setOnLongClickListener(new View.OnLongClickListener() {
            // Rebuilds an int byte by byte, XOR-ing each of the four bytes with the matching byte
            // of the key.
            private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0x06B773C1)&0xFF)<<shift;}return result; }

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    if (!model.isSystemColor()) {
                        listener.onLongPress((Integer) v.getTag());
                    }
                }
                return true;
            }
        });
    }

    /**
     * Does not refresh the list; the caller has to call notifyDataSetChanged for rows to show the
     * new point.
     */
    public void setSelectedPosition(Point selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private final TextView titleView;
        private final RecyclerView colorList;
        private final RadioButton radioButton;
        private final ImageView deleteView;
        private final ImageView systemIcon;

        public MyViewHolder(View root){
            super(root);
            colorList = root.findViewById(unmaskInt(1847072466));
            titleView = root.findViewById(R.id.item_title_tv);
            radioButton = root.findViewById(unmaskInt(1847073198));
            deleteView = root.findViewById(R.id.delete_iv);
            systemIcon = root.findViewById(unmaskInt(1847073231));
            // Ten columns; MyItemDecoration's position % 10 and position > 9 checks depend on this
            // width.
            colorList.setLayoutManager(new GridLayoutManager(activity, 10));
            colorList.addItemDecoration(new MyItemDecoration(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(4.0F)));
        }

        // 逐字节异或还原资源 id
        private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0xB047C811)&0xFF)<<shift;}return result; }
    }

    public class MyItemDecoration extends RecyclerView.ItemDecoration{

        private int spacing = 0;

        public MyItemDecoration(int spacing){
            this.spacing = spacing;
        }

        private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0x8B6AE25E)&0xFF)<<shift;}return result; }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Cells in the first column get no left gap and cells in the first row get no top gap.
            // For example, position 3 gets left = spacing and top = 0, while position 10 gets left
            // = 0 and top = spacing.
            int position = parent.getChildAdapterPosition(view);
            if(position%10==0){
                outRect.left = 0;
            }else {
                outRect.left = spacing;
            }
            if(position > 9){
                outRect.top = spacing;
            }else {
                outRect.top = 0;
            }
            outRect.right = 0;
            outRect.bottom = 0;
        }
    }

    /**
     * Pads the row's colors to 20 entries, then sets index selection.y. For example, with 12
     * colors and selection (2, 15), indices 12 to 19 are filled with -20000000 and index 15 gets
     * the color. If y is negative or past the array's end, no color changes.
     */
    public void updateColor(Point selection, int color){
        if(models != null && selection.x < models.size()){
            BaseColorModel model = models.get(selection.x);
            int[] colors = model.getColors();
            if(colors.length < 20){
                int[] temps = new int[20];
                for (int i = 0; i < 20; i++) {
                    if(i < colors.length){
                        temps[i] = colors[i];
                    }else {
                        temps[i] = -20000000;
                    }
                }
                // The padded array is stored in the model, and colors is pointed at it so the
                // write below lands in the array the model now holds.
                models.get(selection.x).setColors(temps);
                colors = temps;
            }
            if(colors != null){
                for (int i = 0; i < colors.length; i++) {
                    if(i == selection.y){
                        colors[i] = color;
                        break;
                    }
                }
            }
            // The event carries the changed model itself.
            if(model.isDefaultTag()){
                /*
                    默认配色的颜色变化时发出事件通知
                 */

                EventBus.getDefault().post(model);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Does not refresh the list.
     */
    public void setModels(ArrayList<BaseColorModel> models) {
        this.models = models;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return models == null ? 0 : models.size();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: delete uses R.id.delete_iv, the other two use unmasked ids. The
        // tag is the row position set in onBindViewHolder.
        int id = v.getId();
        if (id == R.id.delete_iv) {
            if(listener != null){
                listener.onDelete((Integer) v.getTag());
            }
        } else if (id == unmaskInt(760961773)) {
            if(listener != null){
                listener.onSelect((Integer) v.getTag());
            }
        } else if (id == unmaskInt(760961676)) {
            if(listener != null){
                listener.onEdit((Integer) v.getTag());
            }
        }
    }

    /**
     * Positions passed to these callbacks are row indices in models; in onColorChanged,
     * selection.x is the row and selection.y the color index.
     */
    public interface ColorActionListener{
        private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0xA059B691)&0xFF)<<shift;}return result; }

        void onSelect(int position);
        void onEdit(int position);
        void onDelete(int position);
        void onLongPress(int position);
        void onColorChanged(Point selection, int color);
    }
    // 逐字节异或还原资源 id
    private static int unmaskInt(int input){int result=0;for(int shift=0;shift<32;shift+=8){result|=(((input>>shift)^0x90C73252)&0xFF)<<shift;}return result; }
}
