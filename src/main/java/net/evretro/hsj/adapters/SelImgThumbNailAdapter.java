/*
 * Binds thumbnail items to RecyclerView rows, loading each image with Glide at one fixed square
 * size, center-cropped and without disk caching. The row whose item id equals the selectedPosition
 * field gets a selected frame, so that field holds an item id, not a row index. setItems,
 * setSelectedPosition and updateThumbnail each redraw every row, and findPositionById maps an id
 * back to a row. Each row carries its item as a tag, so the one click listener passed in can tell
 * which item was tapped.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.GlideUtil;

public class SelImgThumbNailAdapter extends RecyclerView.Adapter<SelImgThumbNailAdapter.SelImgThumbNailViewHolder> {

    private ArrayList<SelImgThumbNailItem> items;
    private Context context;
    private int selectedPosition;
    private RequestOptions requestOptions;
    private View.OnClickListener itemClickListener;

    public SelImgThumbNailAdapter(Context context, ArrayList<SelImgThumbNailItem> items,
                                  int selectedPosition, View.OnClickListener itemClickListener) {
        this.context = context;

        // The result of o00oO0o.OooO0O0 for 50 is used as both width and height, so every
        // thumbnail is requested at the same square size. The options are built once and shared by
        // all binds.
        int size = o00oO0o.OooO0O0(50.0F);
        requestOptions = new RequestOptions()
                .override(size, size)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

        // The list is kept by reference, not copied, so edits the caller makes to it appear only
        // after something calls a notify method.
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.itemClickListener = itemClickListener;
    }

    // Restores a masked int constant.
    private static int unmaskThumbInt(int v) {
        int[] b = new int[4];
        b[3] = (v >> 24) & 0xFF;
        b[2] = (v >> 16) & 0xFF;
        b[1] = (v >> 8) & 0xFF;
        b[0] = v & 0xFF;
        int key = 0xBF35663F;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= key;
        }
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    @NonNull
    @Override
    public SelImgThumbNailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. The one
        // shared click listener is set here once per holder rather than on every bind.
        View root = LayoutInflater.from(context)
                .inflate(unmaskThumbInt(1077099840), parent, false);
        if (itemClickListener != null) {
            root.setOnClickListener(itemClickListener);
        }
        return new SelImgThumbNailViewHolder(root, context);
    }

    /**
     * Only the first item whose path equals sourcePath gets the override. If none matches, nothing
     * changes and no redraw happens. Passing null as overridePath makes that item fall back to its
     * own path on the next bind.
     */
    public void updateThumbnail(String sourcePath, String overridePath) {
        if (items == null) {
            return;
        }
        for (SelImgThumbNailItem item : items) {
            if (item.path.equals(sourcePath)) {
                item.overridePath = overridePath;
                notifyDataSetChanged();
                return;
            }
        }
    }

    public int findPositionById(int layerId) {
        if (items == null) {
            return -1;
        }
        int index = 0;
        for (SelImgThumbNailItem item : items) {
            if (item.id == layerId) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull SelImgThumbNailViewHolder holder, int position) {
        SelImgThumbNailItem item = items.get(position);

        try {
            // The decrypted prefix is joined to overridePath when it is non-null, otherwise to
            // path. A GlideException is only printed, and binding goes on to set the selection
            // state.
            String prefix = StringDecrypter.decrypt("");
            GlideUtil.requestWithContext(context)
                    .load(prefix + (item.overridePath == null ? item.path : item.overridePath))
                    .apply(requestOptions)
                    .into(holder.thumbnail);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        // Compares the item id, not the row position, with selectedPosition. For example, with
        // items of ids 7 and 9 and selectedPosition 9, only the second row is selected.
        holder.frame.setSelected(item.id == selectedPosition);

        holder.itemView.setTag(item);
    }

    public void setItems(ArrayList<SelImgThumbNailItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static public class SelImgThumbNailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public View frame;

        public SelImgThumbNailViewHolder(View itemView, Context context) {
            super(itemView);
            // The frame's background is set once per holder here, with o00oO0o.OooO0O0 of 2 passed
            // as a size. Binds later only toggle the frame's selected state.
            thumbnail = itemView.findViewById(unmaskThumbHolderInt(1929708675));
            frame = itemView.findViewById(unmaskThumbHolderInt(1929708673));
            frame.setBackground(DrawableFactory.createStrokeSelector(context, o00oO0o.OooO0O0(2.0F), 0.0F));
        }

        // Restores a masked int constant.
        private static int unmaskThumbHolderInt(int v) {
            // Each byte is XORed with the key and then cut back to eight bits, so only the key's
            // lowest byte has any effect. Applying the method twice gives back the input.
            int[] b = new int[4];
            b[3] = (v >> 24) & 0xFF;
            b[2] = (v >> 16) & 0xFF;
            b[1] = (v >> 8) & 0xFF;
            b[0] = v & 0xFF;
            int key = 0x2C59BD0C;
            for (int i = 0; i < b.length; i++) {
                b[i] ^= key;
            }
            return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
        }
    }

    static public class SelImgThumbNailItem implements Parcelable {
        public String path;
        public int id;
        public String overridePath;

        public SelImgThumbNailItem(String path, int id, String overridePath) {
            this.path = path;
            this.id = id;
            this.overridePath = overridePath;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in the order path, id, overridePath. The Parcel constructor must read
         * them in exactly that order, or the values shift.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
            dest.writeInt(this.id);
            dest.writeString(this.overridePath);
        }

        public SelImgThumbNailItem(Parcel in) {
            this.path = in.readString();
            this.id = in.readInt();
            this.overridePath = in.readString();
        }

        public static final Parcelable.Creator<SelImgThumbNailItem> CREATOR = new Parcelable.Creator<SelImgThumbNailItem>() {
            public SelImgThumbNailItem createFromParcel(Parcel source) {
                return new SelImgThumbNailItem(source);
            }

            public SelImgThumbNailItem[] newArray(int size) {
                return new SelImgThumbNailItem[size];
            }
        };
    }

}
