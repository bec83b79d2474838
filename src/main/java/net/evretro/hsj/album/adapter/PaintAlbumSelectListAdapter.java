/*
 * Lists paint albums with a name and a checkbox each, starting with the albums of a given Work
 * already checked. The constructor fills two parallel lists, selectedAlbums and selectedIds, and
 * each checkbox's listener adds to or removes from both as the box changes. Callers read the
 * selection through the two getters. containsId searches selectedIds, so the id list decides both
 * which rows are bound as checked and whether checking a box adds anything.
 */
package net.evretro.hsj.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.model.result.work.Work;

public class PaintAlbumSelectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports 0; the list is held by reference, not
     * copied.
     */
    private ArrayList<PaintAlbum> albums;

    /**
     * Kept in step with selectedIds: entries are added and removed together.
     */
    private ArrayList<PaintAlbum> selectedAlbums = new ArrayList<PaintAlbum>();
    private ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * Each album of the work is preselected; a null work or album list starts with nothing
     * selected, and duplicates in the work's list are added as given.
     */
    public PaintAlbumSelectListAdapter(ArrayList<PaintAlbum> albums, Work work) {
        this.albums = albums;
        if (work != null && work.getAlbums() != null) {
            for (PaintAlbum album : work.getAlbums()) {
                selectedAlbums.add(album);
                selectedIds.add(album.getId());
            }
        }
    }

    /**
     * Replaces the shown albums but keeps the selection, so albums chosen earlier stay checked if
     * their ids appear in the new list.
     */
    public void setData(ArrayList<PaintAlbum> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    /**
     * Both getters return the live lists, which keep changing as boxes are toggled.
     */
    public ArrayList<PaintAlbum> getSelectedAlbums() {
        return selectedAlbums;
    }

    public ArrayList<Integer> getSelectedAlbumIds() {
        return selectedIds;
    }

    /**
     * Linear scan; each Integer is unboxed and widened to long for the comparison.
     */
    private boolean containsId(long id) {
        for (int i = 0; i < this.selectedIds.size(); i++) {
            if (this.selectedIds.get(i).intValue() == id) {
                return true;
            }
        }

        return false;
    }

    // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
    private static int unmaskInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xd350161e;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PaintAlbum album = this.albums.get(position);
        final SelectListViewHolder viewHolder = (SelectListViewHolder) holder;
        viewHolder.nameText.setText(album.getAlbumName());

        // The new listener is attached before setChecked below, so the checkbox change fires it
        // with this row's album and not with one from the holder's previous bind; with this album
        // the call changes nothing, since checking adds only absent ids and unchecking removes
        // only present ones.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
            private static int unmaskCheckedInt(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0x7872aa40;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean selected) {
                if (selected) {
                    // The id check stops a repeated check of the same album from adding
                    // duplicates.
                    if (!containsId(album.getId())) {
                        selectedAlbums.add(album);
                        selectedIds.add(album.getId());
                    }

                } else {
                    // selectedAlbums.remove relies on the album's equals; Integer.valueOf makes
                    // the second call remove the id by value instead of by index.
                    selectedAlbums.remove(album);
                    selectedIds.remove(Integer.valueOf(album.getId()));
                }
            }
        });

        // The checked state comes from the id list, not from the album objects.
        if (containsId(album.getId())) {
            viewHolder.checkBox.setChecked(true);
        }
        else {
            viewHolder.checkBox.setChecked(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(unmaskInt(1628576838), parent, false);

        SelectListViewHolder holder = new SelectListViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.albums == null ? 0 : this.albums.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    class SelectListViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        AppCompatCheckBox checkBox;

        public SelectListViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(unmaskHolderInt(-2114455504));
            this.checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
        }

        // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
        private static int unmaskHolderInt(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x76b77afe;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
