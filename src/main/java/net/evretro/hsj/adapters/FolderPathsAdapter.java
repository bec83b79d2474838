/*
 * Shows a folder path in a RecyclerView as one row per DraftFolderModel, in list order. Every row
 * except the last shows an arrow icon and one theme color, while the last row hides its arrow and
 * uses a different theme color. All rows share one itemClickListener, which can read the folder
 * from the root view's keyed tag. context, folders and itemClickListener are public fields that
 * must be set before binding.
 */
package net.evretro.hsj.adapters;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.DraftFolderModel;

public class FolderPathsAdapter extends RecyclerView.Adapter<FolderPathsAdapter.FolderPathsViewHolder> {
    public Context context;
    public List<DraftFolderModel> folders;
    public View.OnClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull FolderPathsViewHolder holder, int position) {
        DraftFolderModel model = folders.get(position);
        // With three folders, for example, positions 0 and 1 get arrows and position 2 does not;
        // both branches set visibility and color because holders are reused.
        if (position != getItemCount() - 1) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            // The color is resolved from a theme attribute against context on each bind.
            holder.nameText.setTextColor(ThemeUtils.resolveThemeAttr(context, 2130969845).data);
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.nameText.setTextColor(ThemeUtils.resolveThemeAttr(context, 2130969251).data);
        }
        holder.nameText.setText(model.getName());
        // setTag with a key needs an app resource id as the key; the shared listener reads the
        // folder back with the same key.
        holder.root.setTag(2131299753, model);
        holder.root.setOnClickListener(itemClickListener);
    }

    @NonNull
    @Override
    public FolderPathsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493225, parent, false);
        return new FolderPathsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public class FolderPathsViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView nameText;
        public ImageView arrowIcon;

        public FolderPathsViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            nameText = root.findViewById(R.id.name_text);
            arrowIcon = root.findViewById(R.id.arrow_icon);
        }
    }
}
