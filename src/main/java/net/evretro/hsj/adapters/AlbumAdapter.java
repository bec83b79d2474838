/*
 * Lists image folders, and each row shows a folder's name with its image count appended between
 * two decoded text pieces. Tapping a row posts an ImageFolderLabel through the EventDispatcher
 * singleton. The event carries the tapped folder and this adapter's title, so the reaction happens
 * wherever that event is handled rather than through a callback held here. Folders arrive through
 * setFolders, and the caller must refresh the adapter afterwards.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.ImageFolder;

import app.text.TextCodec;

import app.data.model.ImageFolderLabel;

import app.event.EventDispatcher;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    public Context context = null;
    /**
     * Passed unchanged inside every ImageFolderLabel this adapter posts.
     */
    public String title;
    public List<ImageFolder> folders = null;
    public AlbumAdapter(String title) {
        this.title = title;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ImageFolder folder = folders.get(i);
        List<?> images = folder.getDatas();
        String folderName = folder.getName();
        // The count is appended only when the folder's data list is non-null; a null list leaves
        // just the bare name.
        if (images != null)
            folderName += TextCodec.decryptText("QA==")+images.size()+TextCodec.decryptText("QQ==");
        viewHolder.nameView.setText(folderName);
        // Final copy so the anonymous click listener can capture this row's folder.
        final ImageFolder fion = folder;
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventDispatcher.getInstance()
                        .post(new ImageFolderLabel(fion, title));
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_album, viewGroup ,false);
        return new ViewHolder(view);
    }

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        // A null folder list shows as an empty list rather than failing.
        return folders == null ? 0 : folders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public final View root;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            root = itemView;
        }
    }
}
