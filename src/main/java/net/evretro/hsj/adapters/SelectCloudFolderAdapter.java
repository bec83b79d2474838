/*
 * Lists cloud folders with their name and file count and lets the user pick one by tapping its
 * row. The selected folder is matched by id, and each row gets one of two backgrounds built once
 * in the constructor. The list grows through addFolder and addFolders or is replaced through
 * setFolders. Neither those methods nor setSelectedFolder redraw rows, so callers must notify the
 * adapter themselves; only a tap that changes the selection redraws. The adapter itself is the
 * click listener for every row and reads the folder from the row's tag.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;

public class SelectCloudFolderAdapter extends RecyclerView.Adapter<SelectCloudFolderAdapter.FolderViewHolder> implements View.OnClickListener {

    private Context context;
    private ArrayList<CloudFolderModel> folders;
    private CloudFolderModel selectedFolder;
    private Drawable selectedBackground;
    private Drawable normalBackground;

    public SelectCloudFolderAdapter(Context context) {
        this.context = context;

        int selectedColor = ThemeUtils.resolveThemeAttr(context,
                unmaskCloudInt(592993847)).data;
        // Both drawables share the 3 dp radius, the 1 dp stroke and selectedColor. They differ
        // only in the last argument, which is resolved from a different theme attribute.
        selectedBackground = DrawableFactory.createStrokedRoundDrawable(
                DisplayUtils.dpToPx(3.0F),
                selectedColor,
                DisplayUtils.dpToPx(1.0F),
                ThemeUtils.resolveThemeAttr(context,
                        unmaskCloudInt(592993450)).data
        );
        normalBackground = DrawableFactory.createStrokedRoundDrawable(
                DisplayUtils.dpToPx(3.0F),
                selectedColor,
                DisplayUtils.dpToPx(1.0F),
                ThemeUtils.resolveThemeAttr(context,
                        unmaskCloudInt(592993452)).data
        );
    }

    public CloudFolderModel getSelectedFolder() {
        return selectedFolder;
    }

    /**
     * The backing list is created on the first add even when the argument is null, so getFolders
     * returns a non-null list from then on.
     */
    public void addFolders(ArrayList<CloudFolderModel> folders) {
        if (this.folders == null) {
            this.folders = new ArrayList<>();
        }
        if (folders != null) {
            this.folders.addAll(folders);
        }
    }

    public void addFolder(CloudFolderModel folder) {
        if (this.folders == null) {
            this.folders = new ArrayList<>();
        }
        if (folder != null) {
            this.folders.add(folder);
        }
    }

    /**
     * Returns the live list, so changes the caller makes to it alter what the adapter shows after
     * the next notify.
     */
    public ArrayList<CloudFolderModel> getFolders() {
        return folders;
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        CloudFolderModel folder = folders.get(position);

        holder.nameText.setText(folder.getName());
        holder.countText.setText(folder.getFileCount() + "");

        // Selection is decided by id, so a different CloudFolderModel object with the same id
        // still shows as selected. With no selection, every row gets the normal background.
        if (selectedFolder == null || selectedFolder.getId() != folder.getId()) {
            holder.itemView.setBackground(normalBackground);
        } else {
            holder.itemView.setBackground(selectedBackground);
        }
        holder.itemView.setTag(folder);
        // The listener and tag are reset on each bind because holders are reused for other
        // folders.
        holder.itemView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(unmaskCloudInt(592469500), parent, false);
        FolderViewHolder viewHolder = new FolderViewHolder(root);

        return viewHolder;
    }

    public void setFolders(ArrayList<CloudFolderModel> folders) {
        this.folders = folders;
    }

    public void setSelectedFolder(CloudFolderModel selectedFolder) {
        this.selectedFolder = selectedFolder;
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the folder row layout that carry a CloudFolderModel tag count. Tapping
        // the folder that is already selected leaves it selected and skips the redraw, so tapping
        // cannot clear the selection.
        if (v.getId() == R.id.layout_folder_cloud && v.getTag() instanceof CloudFolderModel) {
            CloudFolderModel folder = (CloudFolderModel) v.getTag();
            if (selectedFolder == null) {
                selectedFolder = folder;
                notifyDataSetChanged();
            } else if (selectedFolder.getId() != folder.getId()) {
                selectedFolder = folder;
                notifyDataSetChanged();
            }
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView arrow;
        TextView nameText;
        TextView countText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            arrow = itemView.findViewById(R.id.iv_arror);
            nameText = itemView.findViewById(unmaskFolderInt(-1212038201));
            countText = itemView.findViewById(unmaskFolderInt(-1212038625));
            ImageView more = itemView.findViewById(R.id.iv_more);
            // INVISIBLE rather than GONE keeps the space the more icon takes, so the row layout
            // stays the same.
            more.setVisibility(View.INVISIBLE);
        }
    }

    // Restores a masked int constant.
    private static int unmaskCloudInt(int v) {
        // Only the key's lowest byte matters, because each XORed byte is masked back to eight bits
        // before the four are packed again.
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        int key = 0x7EDB6F5C;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= key;
        }
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    // Restores a masked int constant.
    private static int unmaskFolderInt(int v) {
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        int key = 0x944B8CC8;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= key;
        }
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

}
