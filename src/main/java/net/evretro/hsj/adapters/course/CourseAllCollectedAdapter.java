/*
 * Shows the collected courses as rows, each with a cover image, a name and a detail line made of a
 * pay-type label and a learned count. Items arrive through setItems or appendItems.
 * onBindViewHolder fills each row and stores its CourseModel as the row view's tag. Each holder
 * registers this adapter as its row's click listener, so onClick reads that tag back to open the
 * course. The layout id and most view ids pass through byte-wise XOR decode helpers before they
 * are used.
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

import java.util.ArrayList;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import app.RoundedCornersTransformation;
import net.evretro.hsj.model.course.CourseModel;
import app.collect.CourseNavigator;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.VideoPlayChecker;
import net.evretro.draw.utils.DeviceUtils;

public class CourseAllCollectedAdapter extends
        RecyclerView.Adapter<CourseAllCollectedAdapter.ItemViewHolder> implements View.OnClickListener {

    private Activity activity;

    private ArrayList<CourseModel> items;

    public CourseAllCollectedAdapter(Activity activity) {
        this.activity = activity;
    }

    // 还原被混淆的资源id
    private static int decodeResId(int value) {
        // Splits the value into four bytes, lowest first, XORs each byte with the constant, then
        // masks each to 8 bits and reassembles them in the same order. Because of the mask, only
        // the constant's lowest byte affects the result, and applying the same XOR twice returns
        // the input.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xf5e647ef;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public void setItems(ArrayList<CourseModel> items) {
        this.items = items;
    }

    /**
     * Non-empty input goes on the end of the current list, which is created on first use. Null or
     * empty input adds nothing, but the whole list is still refreshed.
     */
    public void appendItems(ArrayList<CourseModel> items) {
        if (items != null && items.size() > 0) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 表示图片显示的规则
     */
    RequestOptions requestOptions = new RequestOptions()
            .error(decodeResId(-1863848312))
            .transform(new RoundedCornersTransformation(5));

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CourseModel item = items.get(position);

        try {
            // A Glide failure is only printed, so the name and detail text below are still bound
            // for this row.
            GlideUtil.requestWithContext(activity).load(item.getCoverUrl()).apply(requestOptions).into(holder.cover);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        holder.name.setText(item.getName());
        // The resource format string takes two arguments: the pay-type label derived from the
        // course level, then the learned count as formatted by DeviceUtils.
        holder.detail.setText(String.format(ResourceHelper.getString(decodeResId(-1862342665)),
                VideoPlayChecker.getPayTypeLabel(item.getCourseLevel()),
                DeviceUtils.formatCount(item.getLearnedCount())));

        // onClick reads this tag. Holders are recycled, so it is reset on every bind to point at
        // the current item.
        holder.itemView.setTag(item);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(decodeResId(-1864110489), parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any items arrive.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_course_all_collect) {
            if (v.getTag() instanceof CourseModel) {
                CourseModel course = (CourseModel) v.getTag();
                // Only positive ids open the detail screen; a zero or negative id shows a toast
                // containing the id instead.
                if (course.getId() > 0) {
                    CourseNavigator.openCourseDetailModel(activity, course, true);
                } else {
                    ToastHelper.show(StringDecrypter.decrypt("") + course.getId() + StringDecrypter.decrypt(""));
                }
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView name;
        private TextView detail;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(decodeViewId(-1127560988));
            detail = itemView.findViewById(decodeViewId(-1127561137));

            itemView.setOnClickListener(CourseAllCollectedAdapter.this);
        }

        // 还原被混淆的控件id
        private int decodeViewId(int value) {
            // Same byte-wise XOR scheme as decodeResId but with the holder's own constant, so a
            // value meant for one helper decodes differently in the other.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x7802bfc3;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

    }
}
