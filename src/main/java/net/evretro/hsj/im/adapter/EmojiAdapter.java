/*
 * Supplies a RecyclerView with square emoji cells, each a plain ImageView sized from the screen
 * width, padded by the padding field and given the shared click listener when it is created.
 * Binding loads the path at that position through Glide, prefixed by a decrypted string, with
 * fit-center scaling and no disk cache. It then stores the raw path in the view's tag under
 * R.id.imageView_tag, where anything holding the view can read which emoji the cell shows.
 */
package net.evretro.hsj.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.List;

import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

    private Context context;
    private int padding;
    private List<String> emojiPaths;
    private View.OnClickListener itemClickListener;

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they name slots rather than emoji and stay meaningful only while
        // the list is unchanged.
        return position;
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, int position) {
        String emojiPath = emojiPaths.get(position);
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            // A GlideException while building the request is printed and swallowed, so the tag
            // below is still set.
            GlideUtil.requestWithContext(context)
                    .load(StringDecrypter.decrypt("")+emojiPath)
                    .apply(requestOptions)
                    .into(holder.imageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        holder.imageView.setTag(R.id.imageView_tag, emojiPath);
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        int dividerWidth = o00oO0o.OooO0O0(16.0F);
        // With a screen 1080 wide and a divider of 48, each cell is (1080 - 48) / 8 = 129 square;
        // integer division drops any remainder.
        int width = (AppState2.screenWidth - dividerWidth) / 8;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        imageView.setPadding(padding, padding, padding, padding);
        return new EmojiViewHolder(imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return emojiPaths == null ? 0 : emojiPaths.size();
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;

        public EmojiViewHolder(View imageView) {
            super(imageView);
            this.imageView = (ImageView) imageView;
            // The listener is read once here, so replacing itemClickListener later does not reach
            // holders that already exist.
            this.imageView.setOnClickListener(itemClickListener);
        }
    }
}
