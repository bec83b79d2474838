/*
 * Shows a list of paint albums as PAManagerItemView rows and lets the user either open an album or
 * mark albums, keeping the marked state on each PaintAlbum through setSelect. onCreateViewHolder
 * always makes a RealDataViewHolder, and onBindViewHolder calls bindData and then
 * bindClickListeners on it for each position. The adapter's albums list and selectMode flag are
 * shared with the holder, which reads them at bind time and at click time. In select mode the
 * delete image is shown and tapping it or the row toggles the mark; otherwise tapping the row
 * launches ReadAlbumActivity. getSelectedAlbums and clearSelection walk the same list to read or
 * reset those marks.
 */
package net.evretro.hsj.album.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.ui.PAManagerItemView;
import app.RoundedCornersTransformation;
import net.evretro.draw.utils.GlideUtil;

public class PaintAlbumGroupManagerAdapter extends RecyclerView.Adapter<PaintAlbumGroupManagerAdapter.PaintAlbumGroupViewHolder> {
    /**
     * Created up front as an ArrayList; getAlbums casts it to ArrayList and setAlbums clears it
     * with no null check, so both depend on the field holding a non-null ArrayList.
     */
    private List<PaintAlbum> albums = new ArrayList<PaintAlbum>();
    /**
     * Read by the holder both when binding and when a row is clicked; changing it changes what
     * bound rows show only once they are rebound.
     */
    private boolean selectMode;
    private BaseActivity activity;

    public PaintAlbumGroupManagerAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
    private static int unmaskInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xbb14043a;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must call a notify method
     * afterwards for the new rows to appear; a null list adds nothing.
     */
    public void addAlbums(List<PaintAlbum> albums) {
        if (this.albums == null) {
            this.albums = new ArrayList<PaintAlbum>();
        }


        if (albums != null) {
            this.albums.addAll(albums);
        }
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in the adapter.
     */
    public ArrayList<PaintAlbum> getAlbums() {
        return (ArrayList<PaintAlbum>) this.albums;
    }

    /**
     * Builds a new list of the albums whose isSelect flag is set, in list order; it is empty when
     * nothing is marked.
     */
    public ArrayList<PaintAlbum> getSelectedAlbums() {
        ArrayList<PaintAlbum> list = new ArrayList<PaintAlbum>();
        if (this.albums != null) {
            for (PaintAlbum pa : this.albums) {
                if (pa.isSelect()) {
                    list.add(pa);
                }
            }
        }

        return list;
    }

    @Override
    public void onBindViewHolder(PaintAlbumGroupViewHolder holder, int position) {
        // Data is bound before listeners; both steps do nothing for a position at or past the end
        // of the list.
        holder.bindData(position);
        holder.bindClickListeners(position);
    }

    /**
     * Resets the flags only and does not notify, so visible delete images keep their selected look
     * until their rows are rebound.
     */
    public void clearSelection() {
        if (this.albums != null) {
            for (PaintAlbum pa : this.albums) {
                pa.setSelect(false);
            }
        }
    }

    @Override
    public PaintAlbumGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        PAManagerItemView pAManagerItemView = new PAManagerItemView(parent.getContext());
        return new RealDataViewHolder(pAManagerItemView);

    }

    /**
     * A null argument leaves the current albums in place; otherwise the contents are replaced
     * inside the same list object and every row is rebound.
     */
    public void setAlbums(List<PaintAlbum> albums) {

        if (albums == null) {
            return;
        }
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    /**
     * Does not notify; call setAlbums or a notify method afterwards so bindData shows or hides the
     * delete images for the new mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getItemCount() {
        if (this.albums == null) {
            return 0;
        }

        return this.albums.size();
    }

    /**
     * Splits binding into a data step and a click-listener step, both called by onBindViewHolder
     * with the same position.
     */
    abstract static class PaintAlbumGroupViewHolder extends RecyclerView.ViewHolder {

        PaintAlbumGroupViewHolder(View itemView) {
            super(itemView);
        }

        // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
        private static int unmaskHolderInt(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x4608ba30;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        protected abstract void bindData(int position);

        protected abstract void bindClickListeners(int position);

    }

    public class RealDataViewHolder extends PaintAlbumGroupViewHolder {

        private PAManagerItemView itemLayout;

        public RealDataViewHolder(PAManagerItemView itemView) {
            super(itemView);
            this.itemLayout = itemView;
        }

        // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
        private static int unmaskItemInt(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x8c07606;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        @Override
        public void bindClickListeners(final int position) {
            // A position at or past the end gets no new listeners, so a recycled row keeps the
            // ones from its last bind.
            if (position >= albums.size()) {
                return;
            }

            // The album is captured as final, so both listeners act on this position's album until
            // the next bind replaces them.
            final PaintAlbum album = albums.get(position);
            this.itemLayout.getmDeleteImageView().setOnClickListener(new View.OnClickListener() {
                // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
                private static int unmaskDeleteClickInt(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] ^= 0x9ceebf64;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void onClick(View v) {
                    // Toggles the album's flag and mirrors it on the delete image's selected
                    // state; this runs in any mode, though the image is only visible in select
                    // mode.
                    if (album.isSelect()) {
                        album.setSelect(false);
                    } else {
                        album.setSelect(true);
                    }
                    itemLayout.getmDeleteImageView().setSelected(album.isSelect());
                }
            });


            this.itemLayout.setOnClickListener(new View.OnClickListener() {
                // Decodes an obfuscated int constant by XOR-ing each of its bytes with a fixed key.
                private static int unmaskItemClickInt(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] ^= 0x80ea69b2;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void onClick(View v) {

                    // selectMode is read at click time, so switching modes changes what a tap does
                    // even before the row is rebound.
                    if (selectMode) {
                        if (album.isSelect()) {
                            album.setSelect(false);
                        } else {
                            album.setSelect(true);
                        }
                        itemLayout.getmDeleteImageView().setSelected(album.isSelect());
                    } else {
                        ReadAlbumActivity.launchAlbum(activity, album);
                    }

                }
            });

        }

        @Override
        protected void bindData(int position) {
            if (position >= albums.size()) {
                return;
            }

            PaintAlbum album = albums.get(position);

            try {

                String picUrl;
                // Appends a decrypted suffix to the picture URL unless the URL already contains
                // that string, so the suffix is never added twice.
                if (album.getPicUrl().contains(StringDecrypter.decrypt(""))) {
                    picUrl = album.getPicUrl();
                } else {
                    picUrl = album.getPicUrl() + StringDecrypter.decrypt("");
                }


                // The last URL loaded into this image view is kept as a tag under R.id.iv_pic; a
                // recycled view asked for the same URL skips a new Glide request.
                Object originalUrlObj = this.itemLayout.getPicImageView().getTag(R.id.iv_pic);
                String originalUrl = null;
                if (originalUrlObj != null && originalUrlObj instanceof String) {
                    originalUrl = ((String) originalUrlObj);
                }

                if (picUrl != null && !picUrl.equals(originalUrl)) {

                    // One resource id serves as both the placeholder and the error image.
                    int imageResId = unmaskItemInt(2030568967);
                    BaseRequestOptions<RequestOptions> options = new RequestOptions()
                            .placeholder(imageResId)
                            .transform(new RoundedCornersTransformation(4))
                            .error(imageResId);

                    GlideUtil.requestWithActivity(activity)
                            .load(picUrl)
                            .apply(options)
                            .into(this.itemLayout.getPicImageView());


                    // The tag is recorded right after the request is started, so a later bind with
                    // the same URL is skipped even if this load did not succeed.
                    this.itemLayout.getPicImageView().setTag(R.id.iv_pic, picUrl);
                }


                // INVISIBLE rather than GONE keeps the delete image's space, so the row's layout
                // is the same in both modes.
                if (selectMode) {
                    this.itemLayout.getmDeleteImageView().setVisibility(View.VISIBLE);
                    this.itemLayout.getmDeleteImageView().setSelected(album.isSelect());
                } else {
                    this.itemLayout.getmDeleteImageView().setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Any exception during binding, such as one from a null picture URL reaching
                // contains, is printed and swallowed, and the rest of the try block is skipped.
                e.printStackTrace();
            }

            // Runs even after an exception, so the row view always carries this position's album
            // as its tag.
            this.itemLayout.setTag(album);
        }
    }
}
