/*
 * Lists color themes as tappable swatches, each row holding a color view and a selection marker.
 * Tapping a swatch marks its theme selected and clears the flag and marker on the other rows
 * currently attached to the RecyclerView, changing child views directly rather than notifying the
 * adapter. The themes list is held by reference, so selection flags written here land in the
 * caller's models.
 */
package net.evretro.hsj.album.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.evretro.hsj.album.model.PAThemeModel;

public class PaintAlbumAddAdapter extends RecyclerView.Adapter<PaintAlbumAddAdapter.ThemeViewHolder> {

    private List<PAThemeModel> themes;

    public PaintAlbumAddAdapter(List<PAThemeModel> themes) {
        this.themes = themes;
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        final PAThemeModel theme = themes.get(position);
        String colorString = theme.getColor();
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so each
        // theme color must be a valid color string.
        holder.colorView.setBackgroundColor(Color.parseColor(colorString));
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTheme(holder, position, theme);
            }
        });
        // Restores the marker from the model, so recycled rows show the stored selection.
        holder.selectionView.setSelected(theme.isSeleted());
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // item layout resource id
        View view = LayoutInflater.from(parent.getContext())
                .inflate(0x7F0C017B, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Only rows attached to the RecyclerView are visited; themes scrolled out of view keep their
     * flags, which binding later reads back.
     */
    public void selectTheme(ThemeViewHolder holder, int position, PAThemeModel theme) {
        ViewParent parent = holder.itemView.getParent();
        if (parent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) parent;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childView = recyclerView.getChildAt(i);
                // Children that are not FrameLayout are skipped and left unchanged.
                if (childView instanceof FrameLayout) {
                    if (childView == holder.itemView) {
                        theme.setSeleted(true);
                        holder.selectionView.setSelected(true);
                    } else {
                        // NO_POSITION covers children being removed or not yet laid out; their
                        // model is left as is, but their marker is still cleared.
                        int childPosition = recyclerView.getChildAdapterPosition(childView);
                        if (childPosition != RecyclerView.NO_POSITION && themes.get(childPosition) != null) {
                            themes.get(childPosition).setSeleted(false);
                        }
                        View selectionChildView = childView.findViewById(0x7F090A46);
                        selectionChildView.setSelected(false);
                    }
                }
            }
        }
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        private View selectionView;
        private ImageView colorView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(0x7F090A47);
            selectionView = itemView.findViewById(0x7F090A46);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports no rows, so onBindViewHolder never reads a null list.
        if (themes == null || themes.size() < 1) {
            return 0;
        } else {
            return themes.size();
        }
    }
}
