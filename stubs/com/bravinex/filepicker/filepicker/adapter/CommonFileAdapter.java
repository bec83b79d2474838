/* Replacement for the file picker module's missing classes (com.bravinex.filepicker.filepicker): its file model, file types, list adapters and folder listing, from what the picker screens call. */
/* A list of files: a row each with a mark for its kind (amber for a folder, the type's icon for a file), its name and size,
   and a box ticked when it is picked; a tap goes to the item click listener. */
package com.bravinex.filepicker.filepicker.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.filepicker.filepicker.model.FileEntity;

import java.util.List;

public class CommonFileAdapter extends RecyclerView.Adapter<CommonFileAdapter.Holder> {
    protected final Context context;
    protected List<FileEntity> data;
    private OnItemClickListener listener;

    public CommonFileAdapter(Context context, List<FileEntity> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        row.addView(icon, new LinearLayout.LayoutParams(3 * pad, 3 * pad));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView name = new TextView(context);
        TextView size = new TextView(context);
        texts.addView(name);
        texts.addView(size);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        CheckBox check = new CheckBox(context);
        check.setClickable(false);
        row.addView(check);
        return new Holder(row, icon, name, size, check);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FileEntity entity = data.get(position);
        boolean folder = entity.getFile().isDirectory();
        if (folder) {
            holder.icon.setImageDrawable(new ColorDrawable(0xffffb300));
        } else if (entity.getFileType() != null && entity.getFileType().iconResId != 0) {
            holder.icon.setImageResource(entity.getFileType().iconResId);
        } else {
            holder.icon.setImageDrawable(new ColorDrawable(0xff9e9e9e));
        }
        holder.name.setText(entity.getName());
        long bytes = entity.getSize() == null ? 0 : Long.parseLong(entity.getSize());
        holder.size.setText(folder ? "" : Formatter.formatFileSize(context, bytes));
        holder.check.setVisibility(folder ? View.GONE : View.VISIBLE);
        holder.check.setChecked(entity.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView size;
        final CheckBox check;

        Holder(View itemView, ImageView icon, TextView name, TextView size, CheckBox check) {
            super(itemView);
            this.icon = icon;
            this.name = name;
            this.size = size;
            this.check = check;
        }
    }
}
