/*
 * Shows subscribed albums as grid or list cards and flags albums that have new content. Whenever
 * items are set or added, any album not yet in the shared AlbumUpdateMap singleton is added and
 * the map is saved. Binding then asks that map whether the album's last update time counts as an
 * update, to decide on the badge. Tapping a card marks the album in the map and opens a group
 * screen or a reader. Each holder registers its text and image views with one ThemeBuilder, which
 * onUiModeChange rebuilds and reapplies. Layout and view ids are computed at runtime by XOR decode
 * helpers.
 */
package net.evretro.hsj.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.album.model.AlbumUpdateMap;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.view.PaintAlbumGroupActivity;
import net.evretro.draw.utils.GlideUtil;
import app.util3.DisplayUtils;
import app.AppState2;
import app.RoundedCornersTransformation;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.ThemeUtils;
import app.theme2.UiModeListener;
import net.evretro.hsj.view.MaskImageView;

/**
 * 已订阅画册适配器
 */
public class SubscribedAlbumAdapter extends BaseAdapter<PaintAlbum, RecyclerView.ViewHolder> implements UiModeListener {

    /**
     * Chooses the item layout in onCreateViewHolder and turns on the image-size calculation in
     * onBindViewHolder.
     */
    private final boolean gridMode;
    /**
     * The constructor overwrites this default. In grid mode it is used as a divisor, so it must be
     * nonzero.
     */
    private int columnCount = 3;
    private final com.bumptech.glide.request.RequestOptions requestOptions;
    private final ThemeHelper.ThemeBuilder themeApplier;

    @Override
    public RecyclerView.ViewHolder createHolder(View view) {
        return null;
    }

    public SubscribedAlbumAdapter(Context context, boolean gridMode, int columnCount) {
        super(context);
        this.gridMode = gridMode;
        this.columnCount = columnCount;
        // A single RequestOptions with rounded corners is built once and reused for every image
        // load.
        this.requestOptions =  new com.bumptech.glide.request.RequestOptions().transform(new RoundedCornersTransformation(4));
        // The cast requires the adapter's context to be an Activity; any other Context throws
        // ClassCastException here.
        this.themeApplier = new ThemeHelper.ThemeBuilder((Activity) this.context);
    }

    /**
     * Albums the map already contains are skipped, so add is called only for new ones. save runs
     * once after the loop rather than once per album.
     */
    private void recordAlbums(List<PaintAlbum> albums) {
        for (PaintAlbum album : albums) {
            if (!AlbumUpdateMap.getInstance().contains(album)) {
                AlbumUpdateMap.getInstance().add(album);
            }
        }
        AlbumUpdateMap.getInstance().save();
    }

    @Override
    public void addItems(List<PaintAlbum> t) {
        // The base class updates its list first, and then the new albums are recorded.
        super.addItems(t);
        recordAlbums(t);
    }

    @Override
    public void setItems(List<PaintAlbum> t) {
        super.setItems(t);
        recordAlbums(t);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PaintAlbum album = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.nameText.setText(album.getAlbumName());
        viewHolder.nickText.setText(album.getUser() != null ? album.getUser().getNick() : "");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap records the album unconditionally and saves it. It then hides the badge at
                // once instead of waiting for the next bind.
                AlbumUpdateMap.getInstance().add(album);
                AlbumUpdateMap.getInstance().save();
                viewHolder.updateBadge.setVisibility(View.GONE);
                // Albums of type 2 open the group screen; every other type opens the reader with
                // the flag set to true.
                if (album.getType() == 2) {
                    PaintAlbumGroupActivity.launch(context, album);
                } else {
                    ReadAlbumActivity.launch(context, album, true);
                }
            }
        });
        // A Glide failure is caught and printed, so the badge, sizing and label code below still
        // runs for this row.
        try {
            GlideUtil.requestWithContext(context).load(album.getPicUrl()).apply(requestOptions).into(viewHolder.headImage);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        // The badge appears only when the map reports an update for this id and time and the album
        // has at least one work. Otherwise it is set to GONE explicitly, because holders are
        // recycled.
        if (AlbumUpdateMap.getInstance().hasUpdate(album.getId(), album.getLastUpdateTime())
                && album.getWorkCount() > 0) {
            viewHolder.updateBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.updateBadge.setVisibility(View.GONE);
        }
        if (gridMode) {
            ViewGroup.LayoutParams layoutParams = viewHolder.headImage.getLayoutParams();
            // The screen width is split across the columns after removing 20dp gaps, one more gap
            // than there are columns, and then 2 more px are taken off. For example, with a 1080px
            // screen, 60px per gap and 3 columns: (1080 - 240) / 3 - 2 = 278. The height keeps a
            // 98:130 ratio, 278 * 130 / 98, truncated to 368.
            layoutParams.width = (int) (((AppState2.screenWidth - DisplayUtils.dpToPx(20.0F) *
                    (columnCount + 1)) / columnCount - 2));
            layoutParams.height = (int) (layoutParams.width * 130 * 1.0F / 98.0F);
        }
        // The type label is hidden only for type 1 and shown for every other type.
        viewHolder.typeLabel.setVisibility(album.getType() == 1 ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The grid or list layout id is chosen by gridMode and decoded from a constant.
        int resource = gridMode ? decodeResId(-2114781309) : decodeResId(-2114781381);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public MaskImageView headImage;
        public TextView nameText;
        public TextView nickText, updateBadge;
        public TextView typeLabel;
        public View backgroundView;

        /**
         * Looks up the views, gives the background view a stroked round drawable coloured from a
         * theme attribute, and registers the name, nick and image views with themeApplier so UI
         * mode changes recolour them.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            headImage = itemView.findViewById(R.id.img_head);
            nameText = root.findViewById(decodeViewId(-7763194));
            nickText = root.findViewById(decodeViewId(-7763352));
            updateBadge = root.findViewById(decodeViewId(-7763186));
            typeLabel = root.findViewById(decodeViewId(-7763059));
            backgroundView = root.findViewById(R.id.bg_pic);
            Drawable drawable = DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(4.0F), 0, 1, ThemeUtils.resolveThemeAttr(context, decodeViewId(-8093493)).data);
            backgroundView.setBackground(drawable);
            themeApplier.bindTextView(nameText, decodeViewId(-8093692));
            themeApplier.bindTextView(nickText, decodeViewId(-8092418));
            themeApplier.bindMaskImage(headImage);
        }

        /**
         * 解码资源 id
         */
        private static int decodeViewId(int xorValue) {
            // Splits the argument into four bytes, lowest first, and XORs each byte with the key.
            // Because each result is masked with 0xFF, only the key's low byte affects the output.
            // The bytes are then reassembled in the same positions.
            int xorKey = 0x7788aa80;
            int[] bytes = new int[4];
            bytes[3] = (xorValue >> 24) & 0xFF;
            bytes[2] = (xorValue >> 16) & 0xFF;
            bytes[1] = (xorValue >> 8) & 0xFF;
            bytes[0] = xorValue & 0xFF;

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = bytes[i] ^ xorKey;
            }

            return (int) ((bytes[0] & 0xFF) |
                         ((bytes[1] & 0xFF) << 8) |
                         ((bytes[2] & 0xFF) << 16) |
                         ((bytes[3] & 0xFF) << 24));
        }
    }

    @Override
    public void onUiModeChange(Resources.Theme theme, int mode) {
        if (themeApplier != null) {
            // build is called on every mode change, so each change applies the mode to every view
            // registered by the holders created so far.
            themeApplier.build().applyUiMode(mode);
        }
    }

    /**
     * 解码资源 id
     */
        private static int decodeResId(int xorValue) {
            // Uses the same byte-wise XOR scheme as the holder's decodeViewId, with its own key;
            // only the key's low byte matters.
            int xorKey = 0xc3b99afe;
        int[] bytes = new int[4];
        bytes[3] = (xorValue >> 24) & 0xFF;
        bytes[2] = (xorValue >> 16) & 0xFF;
        bytes[1] = (xorValue >> 8) & 0xFF;
        bytes[0] = xorValue & 0xFF;

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ xorKey;
        }

        return (int) ((bytes[0] & 0xFF) | 
                     ((bytes[1] & 0xFF) << 8) |
                     ((bytes[2] & 0xFF) << 16) |
                     ((bytes[3] & 0xFF) << 24));
    }
}
