/*
 * Shows paint albums in a grid of cells inflated from a layout, each sized from the screen width
 * and the column count, with its picture loaded through Glide and badges for pinned, private and
 * status states. The data lives in a PaintAlbumResult: setResult replaces it, appendResult adds
 * the next batch of albums to its list, and onBindViewHolder reads each position's album from it.
 * Each picture carries its album as a view tag and gets the listener given to
 * setItemClickListener. Albums whose user id equals the current user's id also get a long-press
 * options dialog.
 */
package net.evretro.hsj.album.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumResult;
import net.evretro.hsj.album.ui.PaintAlbumOptsDialog;
import app.AppState2;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.GlideUtil;
import app.util3.DisplayUtils;

public class PaintAlbumItemAdapter extends RecyclerView.Adapter<PaintAlbumItemAdapter.PaintAlbumItemViewHolder> implements View.OnClickListener {

    /**
     * The default of 3 is replaced by the constructor; it is the divisor in the cell width, so it
     * must be positive.
     */
    private int columns = 3;
    private Context context;

    public PaintAlbumItemAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
    }

    // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
    private static int unmaskInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x941457c6;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Null until setResult or appendResult is called; getItemCount reports 0 while it or its data
     * list is null.
     */
    private PaintAlbumResult result;

    /**
     * Shared by every picture and read at bind time, so set it before rows are bound; rows bound
     * earlier keep the listener they got.
     */
    private View.OnClickListener itemClickListener;

    /**
     * Creates the result and its list on first use and adds the new albums at the end; a null
     * result, or one with no data, changes nothing and skips the notify.
     */
    public void appendResult(PaintAlbumResult result) {
        if (this.result == null) {
            this.result = new PaintAlbumResult();
        }

        if (this.result.getData() == null) {
            this.result.setData(new ArrayList<PaintAlbum>());
        }

        if (result != null && result.getData() != null) {
            this.result.getData().addAll(result.getData());
            notifyDataSetChanged();
        }

    }

    @Override
    public void onBindViewHolder(PaintAlbumItemViewHolder holder, int position) {
        // Assumes result and its data are non-null, which getItemCount ensures by reporting 0
        // otherwise.
        PaintAlbum paintAlbum = (PaintAlbum) result.getData().get(position);

        // A null name leaves whatever text the recycled holder showed before.
        if (paintAlbum.getAlbumName() != null) {
            holder.nameText.setText(paintAlbum.getAlbumName());
        }

        ViewGroup.LayoutParams params = holder.picImageView.getLayoutParams();

        // The screen width loses an 18dp gap before, between and after the columns, is shared
        // among the columns, and loses 2 more pixels; e.g. 1080 px wide, 18dp = 54 px and 3
        // columns give (1080 - 4 * 54) / 3 - 2 = 286. Height keeps a 98:130 ratio, so 286 * 130 /
        // 98 = 379 after truncation.
        int width = (int) ((AppState2.screenWidth - DisplayUtils.dpToPx(18.0F) * (columns + 1)) / columns) - 2;
        int height = (int) (width * 130 * 1.0f / 98.0f);

        // The params object is changed in place and not set back on the view; the same width and
        // height go to Glide's override below.
        params.width = width;
        params.height = height;


        // Stores the album on the picture under an id key, so listeners that receive only the view
        // can get the album back.
        holder.picImageView.setTag(unmaskInt(-1177567211), paintAlbum);
        holder.picImageView.setOnClickListener(this.itemClickListener);

        // The long-press listener is set or cleared on every bind, because a recycled holder would
        // otherwise keep a long press left from another album.
        if (paintAlbum.getUserId() == AppState2.currentUser.getId()) {
            holder.picImageView.setOnLongClickListener(new View.OnLongClickListener() {
                // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
                private static int unmaskLongClickInt(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] ^= 0xe84b9481;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public boolean onLongClick(View v) {
                    // Takes the album from the picture's tag at press time and shows a
                    // PaintAlbumOptsDialog for it, with false as the second argument, through the
                    // activity's fragment manager; the view's context must be a BaseActivity.
                    PaintAlbum paintAlbum = (PaintAlbum) holder.picImageView.getTag(unmaskLongClickInt(-24606894));
                    PaintAlbumOptsDialog md = PaintAlbumOptsDialog.newInstance(paintAlbum, false);
                    md.show(((BaseActivity)v.getContext()).getSupportFragmentManager(), StringDecrypter.decrypt(""));
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        } else {
            holder.picImageView.setOnLongClickListener(null);
        }

        if (!TextUtils.isEmpty(paintAlbum.getPicUrl())) {
            try {


                // Loads at the cell's computed size and fits the image inside it; a
                // GlideUtil.GlideException is printed and the cell keeps its previous content.
                RequestOptions options = new RequestOptions().fitCenter().override(params.width, params.height);
                GlideUtil.requestWithContext(this.context).load(paintAlbum.getPicUrl()).apply(options).into(holder.picImageView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        } else {
            // Clears any pending or shown image, so a recycled cell does not keep another album's
            // picture.
            Glide.with(holder.picImageView).clear(holder.picImageView);
        }


        if (paintAlbum.isIsToped()) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }

        // Both badges are hidden first so a recycled cell shows only what this status calls for;
        // statuses other than 3, 4 and 5 show neither.
        holder.statusText.setVisibility(View.GONE);
        holder.privateIcon.setVisibility(View.GONE);

        // Status 3 shows the private icon; 4 and 5 show the status text with a decrypted label and
        // a color parsed from a decrypted string, which is passed to the helper's OooOOO0.
        if (paintAlbum.getStatus() == 3) {
            holder.privateIcon.setVisibility(View.VISIBLE);
        } else if (paintAlbum.getStatus() == 4) {
            holder.statusText.setText(StringDecrypter.decrypt(""));
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.getHelper().OooOOO0(Color.parseColor(StringDecrypter.decrypt("")));
        } else if (paintAlbum.getStatus() == 5) {
            holder.statusText.setText(StringDecrypter.decrypt(""));
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.getHelper().OooOOO0(Color.parseColor(StringDecrypter.decrypt("")));
        }

        // Type 1 hides the type label; every other type shows it.
        holder.typeText.setVisibility(paintAlbum.getType() == 1 ? View.GONE : View.VISIBLE);

        // The work count is followed by a suffix decrypted from a literal picked by whether the
        // type is 2.
        String countValue = paintAlbum.getWorkCount() + StringDecrypter.decrypt(paintAlbum.getType() == 2 ? "" : "");
        holder.countText.setText(countValue);
    }

    /**
     * Returns the live list, or null when no result has been set.
     */
    public ArrayList<PaintAlbum> getAlbums() {

        return result == null ? null : result.getData();
    }

    @Override
    public PaintAlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(this.context).inflate(unmaskInt(-1177893729), parent, false);

        return new PaintAlbumItemViewHolder(viewItem);
    }

    @Override
    public int getItemCount() {
        if (result == null || result.getData() == null) {
            return 0;
        } else {
            return result.getData().size();
        }
    }

    /**
     * Replaces rather than merges; a null result empties the grid.
     */
    public void setResult(PaintAlbumResult result) {
        this.result = result;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void setItemClickListener(View.OnClickListener itemClicklistener) {
        this.itemClickListener = itemClicklistener;
    }

    class PaintAlbumItemViewHolder extends RecyclerView.ViewHolder {
        ImageView picImageView;
        TextView nameText;
        View bgView;
        View topIcon;
        RTextView statusText;
        TextView typeText;
        TextView countText;
        View privateIcon;


        View rootView;

        public PaintAlbumItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.picImageView = (ImageView) itemView.findViewById(unmaskHolderInt(-527001268));
            this.bgView = itemView.findViewById(R.id.bg_pic);
            this.nameText = (TextView) itemView.findViewById(unmaskHolderInt(-527001269));
            this.topIcon = itemView.findViewById(R.id.iv_top);
            this.statusText = (RTextView) itemView.findViewById(unmaskHolderInt(-527002323));
            this.typeText = (TextView) itemView.findViewById(unmaskHolderInt(-527002478));
            this.countText = (TextView) itemView.findViewById(unmaskHolderInt(-527002296));
            this.privateIcon = itemView.findViewById(R.id.iv_private);

            // The background of bgView is a rounded, stroked drawable built from a 4dp value and a
            // color read from a theme attribute through the adapter's context.
            Drawable drawable = DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(4.0F), 0, 1, ThemeUtils.resolveThemeAttr(context, unmaskHolderInt(-526671916)).data);

            this.bgView.setBackground(drawable);
        }

        // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
        private static int unmaskHolderInt(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0xb1041a9f;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
