/*
 * Shows courses as cards with a cover sized to 16:9 from the screen width, a name, a detail line,
 * and VIP, free and type labels. setItems and appendItems only change the backing list and do not
 * refresh the view, so callers need to notify the adapter after changing items. onBindViewHolder
 * binds each card and tags it with its CourseModel. onClick, registered on every card by its
 * holder, opens that course through CourseNavigator.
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

import net.evretro.hsj.R;
import app.AppState2;
import app.RoundedCornersTransformation;
import net.evretro.hsj.model.course.CourseModel;
import app.collect.CourseNavigator;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.VideoPlayChecker;
import net.evretro.draw.utils.DeviceUtils;
import app.util3.DisplayUtils;

/**
 * 课程列表的adapter
 */
public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ItemViewHolder>
        implements View.OnClickListener {

    private Activity activity;

    private ArrayList<CourseModel> items;

    /**
     * Used only when computing cover height in onBindViewHolder; it keeps its initial value of 2.
     */
    private int columns = 2;

    public CourseListAdapter(Activity activity) {
        this.activity = activity;
    }

    // 还原被混淆的资源id
    private static int decodeResId(int value) {
        // Same four-byte XOR decode as the other adapters, with this class's own constant.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x113824fd;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public void setItems(ArrayList<CourseModel> items) {
        this.items = items;
    }

    /**
     * Appends to the end, creating the list on the first call; the argument must be non-null
     * because addAll is called on it directly.
     */
    public void appendItems(ArrayList<CourseModel> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
    }


    /**
     * 表示图片显示的规则
     */
    RequestOptions requestOptions = new RequestOptions()
            .error(decodeResId(-2097808230))
            .transform(new RoundedCornersTransformation(5));

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CourseModel item = items.get(position);

        try {
            GlideUtil.requestWithContext(activity).load(item.getCoverUrl()).apply(requestOptions).into(holder.cover);

            // The width subtracts columns + 1 paddings (outer edges and gaps) and splits the rest
            // per column. Example: screen 1080 px, pad 36 px, 2 columns gives (1080 − 108) / 2 =
            // 486 wide, then 486 × 9 / 16 = 273.375, truncated to 273 px high.
            int pad = DisplayUtils.dpToPx(12);
            float imageWidth = (AppState2.screenWidth - pad * (columns + 2 - 1)) / columns;
            float imageHeight = imageWidth * 9 / 16.0f;
            holder.cover.getLayoutParams().height = (int) imageHeight;
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        holder.name.setText(item.getName());
        holder.detail.setText(String.format(ResourceHelper.getString(decodeResId(-2098399771)),
                VideoPlayChecker.getPayTypeLabel(item.getCourseLevel()),
                DeviceUtils.formatCount(item.getLearnedCount())));

        // Pay type 2 shows the VIP label and any other pay type shows the free label, so exactly
        // one of the two is visible. Type 1 hides the type label, and the level label is always
        // hidden.
        holder.vipLabel.setVisibility(item.getPayType() == 2 ? View.VISIBLE : View.GONE);
        holder.freeLabel.setVisibility(item.getPayType() == 2 ? View.GONE : View.VISIBLE);
        holder.typeLabel.setVisibility(item.getType() == 1 ? View.GONE : View.VISIBLE);
        holder.levelLabel.setVisibility(View.GONE);

        // onClick reads this tag; it is reset each bind because holders are reused.
        holder.itemView.setTag(item);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(decodeResId(-2098070410), parent, false);
        return new ItemViewHolder(view);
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
        // Unlike the collected-course adapter, any CourseModel tag opens the detail screen here,
        // with no check on the id.
        if (v.getId() == R.id.layout_course_list) {
            if (v.getTag() instanceof CourseModel) {
                CourseModel course = (CourseModel) v.getTag();
                CourseNavigator.openCourseDetailModel(activity, course, true);
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView name;
        private TextView detail;

        private TextView levelLabel;
        private TextView vipLabel;
        private TextView freeLabel;
        private TextView typeLabel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(decodeViewId(-1612059705));
            detail = itemView.findViewById(decodeViewId(-1612059796));
            levelLabel = (TextView) itemView.findViewById(decodeViewId(-1612060115));
            vipLabel = (TextView) itemView.findViewById(decodeViewId(-1612059788));
            freeLabel = (TextView) itemView.findViewById(decodeViewId(-1612059674));
            typeLabel = (TextView) itemView.findViewById(decodeViewId(-1612059798));

            //设置标签背景
            levelLabel.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2.67f),
                    ResourceHelper.getColor(decodeViewId(-1612259078))));
            vipLabel.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2.67f),
                    ResourceHelper.getColor(decodeViewId(-1612258587))));
            freeLabel.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2.67f),
                    ResourceHelper.getColor(decodeViewId(-1612259321))));
            // The free and type labels decode the same colour value, so they share one background
            // colour.
            typeLabel.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2.67f),
                    ResourceHelper.getColor(decodeViewId(-1612259321))));

            // The outer adapter handles clicks for every card, relying on the tag set in
            // onBindViewHolder.
            itemView.setOnClickListener(CourseListAdapter.this);
        }

        // 还原被混淆的资源id
        private int decodeViewId(int value) {
            // The holder's own XOR constant differs from decodeResId's, so the two helpers map the
            // same input to different ids.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0xb807c1e0;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

    }
}
