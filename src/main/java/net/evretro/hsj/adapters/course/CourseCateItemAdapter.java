/*
 * Lists course categories as rows with a cover image and a name, and opens a category's detail
 * screen when a row is tapped. setItems replaces the list and refreshes it. onBindViewHolder
 * stores each row's CourseCateModel as the view tag. onClick reads that tag, navigates, and then
 * records an analytics event through TalkingDataSDK carrying the category name. onClick is reached
 * because each holder registers the adapter as its row's listener. Layout and view ids pass
 * through byte-wise XOR decode helpers before inflation and lookup.
 */
package net.evretro.hsj.adapters.course;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import app.RoundedCornersTransformation;
import net.evretro.hsj.model.course.CourseCateModel;
import app.collect.CourseNavigator;
import net.evretro.draw.utils.GlideUtil;

/**
 * 课程分类item的adapter
 */
public class CourseCateItemAdapter extends RecyclerView.Adapter<CourseCateItemAdapter.ItemViewHolder>
        implements View.OnClickListener {

    private Activity activity;

    private ArrayList<CourseCateModel> items;

    public CourseCateItemAdapter(Activity activity) {
        this.activity = activity;
    }

    // 还原被混淆的资源id
    private static int decodeResId(int value) {
        // Four-byte XOR round trip with this class's own constant; since each byte is masked to 8
        // bits, only the constant's low byte reaches the result.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xeb542698;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * 表示图片显示的规则
     */
    RequestOptions requestOptions = new RequestOptions()
            .error(decodeResId(-409953793))
            .transform(new RoundedCornersTransformation(5));

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CourseCateModel item = items.get(position);

        try {
            // Load failures are printed and swallowed, so the name below is still set.
            GlideUtil.requestWithContext(activity).load(item.getUrl()).apply(requestOptions).into(holder.cover);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        holder.name.setText(item.getName());

        // onClick depends on this tag, and it is reset on each bind because holders are reused.
        holder.itemView.setTag(item);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(decodeResId(-409691887), parent, false);
        return new ItemViewHolder(view);
    }

    public void setItems(ArrayList<CourseCateModel> items) {
        // Besides replacing the list, this refreshes every row; a null argument makes getItemCount
        // report zero rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Passes only for a view whose id matches the row root id, and the instanceof check keeps
        // a missing or foreign tag from reaching the cast.
        if (v.getId() == R.id.item_course_cate) {
            if (v.getTag() instanceof CourseCateModel) {
                CourseCateModel cate = (CourseCateModel) v.getTag();
                // Navigation is requested first, and the analytics event is built and sent
                // afterwards.
                CourseNavigator.openCateDetailModel(activity, cate);

                Map<String, Object> map = new HashMap<>();
                map.put(StringDecrypter.decrypt(""), cate.getName());
                // The event's count argument is 0, and its map holds one entry whose value is the
                // tapped category's name.
                TalkingDataSDK.onEvent(activity, StringDecrypter.decrypt(""), 0, map);
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(decodeViewId(-1912866347));

            itemView.setOnClickListener(CourseCateItemAdapter.this);
        }

        // 还原被混淆的控件id
        private int decodeViewId(int value) {
            // Uses a different XOR constant from decodeResId, so an encoded value meant for one
            // helper gives a different id in the other.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x814bd3f2;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

    }
}
