/*
 * Shows the pictures of at most four gifts from a list that callers fill through getGifts. Each
 * gift id is resolved through the Dictionary singleton to find its small picture URL, which Glide
 * loads into the row. setContext must be called before rows are created.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.GiftItem;
import net.evretro.hsj.model.result.GiftsTable;
import net.evretro.draw.utils.GlideUtil;

public class GiftItemAdapter extends RecyclerView.Adapter<GiftItemAdapter.ViewHolder> {
    /**
     * Set through setContext; inflation and Glide requests both need it.
     */
    private Context context;
    /**
     * getGifts hands out this list itself, so callers add to it directly and the adapter sees
     * their changes.
     */
    private ArrayList<GiftItem> gifts = new ArrayList<>();

    // Resource ids are stored encoded; every byte is XOR-ed with the key's low byte.
    private static int decodeResId(int encoded) {
        int[] parts = new int[4];
        parts[3] = encoded >> 24 & 0xff;
        parts[2] = encoded >> 16 & 0xff;
        parts[1] = encoded >> 8 & 0xff;
        parts[0] = encoded & 0xff;
        for (int index = 0; index < parts.length; index++) {
            parts[index] ^= 0x3b9011c2;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<GiftItem> getGifts() {
        return gifts;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GiftItem giftItem = gifts.get(position);
        GiftsTable.GiftItem giftTable = Dictionary.INSTANCE.getGiftItemById(giftItem.getGiftId());
        // A gift with no dictionary entry shows an empty image view.
        if (null != giftTable) {
            try {
                // A GlideException is only logged and leaves the view as it was.
                GlideUtil.requestWithContext(context)
                    .load(giftTable.getPicSmallUrl())
                    .into(holder.imageView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        } else {
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(decodeResId(-1110523040),
            parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (null == gifts) {
            return 0;
        }

        // Caps the count at four, so only the first four entries are ever bound. For example, 6
        // gifts give 4 rows and 3 gifts give 3.
        return gifts.size() <= 4 ? gifts.size() : 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }

        // Resource ids are stored encoded; every byte is XOR-ed with the key's low byte.
        private int decodeViewId(int encoded) {
            int[] parts = new int[4];
            parts[3] = encoded >> 24 & 0xff;
            parts[2] = encoded >> 16 & 0xff;
            parts[1] = encoded >> 8 & 0xff;
            parts[0] = encoded & 0xff;
            for (int index = 0; index < parts.length; index++) {
                parts[index] ^= 0x584ea6dc;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }
    }
}
