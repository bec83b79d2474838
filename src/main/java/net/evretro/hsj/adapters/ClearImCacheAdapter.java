/*
 * Lists cached files of one kind, either as checkable rows or as a grid of thumbnails, and reports
 * whether anything is still checked. cacheType is fixed at construction and picks one of two
 * layouts in onCreateViewHolder. onBindViewHolder then branches on the holder class it gets back.
 * The checked state is stored on each ClearImCacheModel; selectAll, clearSelection and
 * setItemChecked change it, redraw every row, then tell the SelectionListener whether the
 * selection is empty. setItems only swaps the list reference, so the views change only when the
 * adapter is next notified.
 */
package net.evretro.hsj.adapters;

import file.FileUtils2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;

import java.util.ArrayList;

import net.evretro.hsj.fragments.ClearImCacheFragment;
import net.evretro.hsj.model.ClearImCacheModel;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.MaskRImageView;

import app.text.TextCodec;

import app.util3.DisplayUtils;

import density.DensityUtil;

public class ClearImCacheAdapter extends RecyclerView.Adapter {
    /**
     * Optional; each selection change checks it for null before calling it.
     */
    public SelectionListener listener;
    /**
     * May be null until setItems is called, and getItemCount and the selection methods treat null
     * as empty.
     */
    public ArrayList<ClearImCacheModel> items;
    public Activity activity;
    /**
     * Compared with CACHE_TYPE ordinals: TUPIAN picks the picture grid, BRUSH picks one file icon,
     * and any other value picks the other icon.
     */
    public int cacheType;

    public ClearImCacheAdapter(Activity activity, int cacheType) {
        this.activity = activity;
        this.cacheType = cacheType;
    }

    /**
     * Unchecks every model and reports an empty selection without counting, since nothing can be
     * left checked.
     */
    public void clearSelection() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(true);//true表示全不选
        }
    }

    /**
     * Reports a non-empty selection (false) without counting, even when items is null or empty.
     */
    public void selectAll() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setChecked(true);
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(false);
        }
    }

    /**
     * Looping to the index instead of indexing directly means a position outside the list changes
     * nothing and does not throw; the listener is still called.
     */
    public void setItemChecked(int position, boolean check) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (i == position) {
                    items.get(i).setChecked(check);
                    break;
                }
            }
        }
        // The whole list is redrawn, not just the changed row.
        notifyDataSetChanged();
        if (listener != null) {
            // Starts true and is ANDed with "not checked" for each model, so one checked item
            // makes it false, and a null or empty list reports true.
            boolean isEmpty = true;
            for (int i = 0; items != null && i < items.size(); i++) {
                isEmpty &= !items.get(i).isChecked();
            }
            listener.onSelectionChanged(isEmpty);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean isEmpty);
    }

    public void setItems(ArrayList<ClearImCacheModel> items) {
        this.items = items;
    }

    public ArrayList<ClearImCacheModel> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row gets the same layout, because the choice depends on cacheType and not on
        // viewType or position.
        if (cacheType == ClearImCacheFragment.CACHE_TYPE.TUPIAN.ordinal()) {
            View view = LayoutInflater.from(activity).inflate(2131493355, parent, false);
            return new PictureViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(2131493354, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Final so that the click listeners below can capture the model and the position as they
        // were at bind time.
        final ClearImCacheModel model = items.get(position);
        if (holder instanceof PictureViewHolder) {
            PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
            // The same drawable resource serves as the placeholder while loading and as the
            // fallback on error.
            RequestOptions requestOptions = new RequestOptions().error(2131231216).placeholder(2131231216);
            try {
                // Loaded as a bitmap from the model's file; a GlideException is only logged and
                // the row is still bound.
                GlideUtil.requestWithActivity(activity).asBitmap().load(model.getFile())
                        .apply(requestOptions)
                        .into(pictureViewHolder.image);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            pictureViewHolder.checkbox.setChecked(model.isChecked());
            // The tap goes through setItemChecked rather than flipping the checkbox alone, so the
            // redraw and the listener update run as well.
            pictureViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemChecked(position, !model.isChecked());
                }
            });

            // Three square thumbnails per row
            int iconWidth = (DisplayUtils.getScreenWidth(activity) - DensityUtil.dp2px(30.0F)) / 3;

            ViewGroup.LayoutParams params = pictureViewHolder.container.getLayoutParams();
            // New params are made when the view has none, so the height can still be set.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = iconWidth;
            pictureViewHolder.container.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = pictureViewHolder.checkbox.getLayoutParams();
            if (params1 == null) {
                params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The checkbox is fixed at 22dp square on every bind.
            params1.width = DensityUtil.dp2px(22.0F);
            params1.height = DensityUtil.dp2px(22.0F);
            pictureViewHolder.checkbox.setLayoutParams(params1);
        } else {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;

            int resId = cacheType == ClearImCacheFragment.CACHE_TYPE.BRUSH.ordinal()
                    ? 2131231339 : 2131231340;
            try {
                // The icon resource id is passed to Glide as an Integer model, and a failure is
                // only logged.
                GlideUtil.requestWithActivity(activity).load(Integer.valueOf(resId)).into(fileViewHolder.icon);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            fileViewHolder.checkBox.setChecked(model.isChecked());
            // A null time is shown as empty text.
            fileViewHolder.timeText.setText(model.getTime() == null ? "" : model.getTime());
            fileViewHolder.sizeText.setText(FileUtils2.formatSize(model.getSize()));
            fileViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemChecked(position, !model.isChecked());
                }
            });

            // The author label prefers the nick, falls back to the user id, and stays empty when
            // both are empty.
            String authorName = "";
            if (TextUtils.isEmpty(model.getNick())) {
                if (!TextUtils.isEmpty(model.getUserId())) {
                    authorName = model.getUserId();
                }
            } else {
                authorName = model.getNick();
            }

            // The name row is hidden when no author is known; its text is only set otherwise, so a
            // recycled row may keep old text while it is hidden.
            fileViewHolder.nameText.setVisibility(TextUtils.isEmpty(authorName) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(authorName)) {
                // The label is the text returned by TextCodec.decryptText followed by the author
                // name.
                fileViewHolder.nameText.setText(TextCodec.decryptText("") + authorName);
            }
        }
    }

    /**
     * Holder for file rows; the checked mark is a RadioButton looked up by a numeric id.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public RadioButton checkBox;
        public ImageView icon;
        public TextView timeText, sizeText, nameText;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(2131299112);
            icon = itemView.findViewById(R.id.iv_icon);
            timeText = itemView.findViewById(R.id.tv_time);
            sizeText = itemView.findViewById(R.id.tv_size);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Holder for picture cells; the container's height is set again on each bind from the screen
     * width.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public MaskRImageView image;
        public CheckBox checkbox;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            image = itemView.findViewById(R.id.iv_icon);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }
}
