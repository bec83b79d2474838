/*
 * Lists the videos of one course as numbered rows showing chapter title, duration, and a lock icon
 * or label. setCourse must be called first: it stores the course and its video list.
 * onBindViewHolder reads these together with AppState2's current user to decide lock visibility,
 * and asks VideoPlayChecker which row to highlight. Clicks go to a listener supplied by the
 * caller, which can read the video from the row's default tag and its position from a keyed tag.
 * isDark is fixed at construction and restyles each holder once when it is created.
 */
package net.evretro.hsj.adapters.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vondear.rxtools.Oooo000;

import java.util.ArrayList;

import net.evretro.hsj.R;
import app.AppState2;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.VideoItemModel;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.VideoPlayChecker;
import app.util3.DisplayUtils;

public class CourseDirectoryItemAdapter extends RecyclerView.Adapter<CourseDirectoryItemAdapter.ViewHolder> {

    private CourseModel course;
    private ArrayList<VideoItemModel> videos;

    private Context context;
    private View.OnClickListener clickListener;
    private boolean isDark;


    public CourseDirectoryItemAdapter(Context context, boolean isDark, View.OnClickListener listener) {
        this.context = context;
        this.isDark = isDark;
        this.clickListener = listener;
    }

    // 还原被混淆的资源id
    private static int decodeResId(int value) {
        // Byte-wise XOR decode with this adapter's constant; the holder's decodeViewId uses
        // another constant, so encoded values from one do not work in the other.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x8339df29;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoItemModel video = videos.get(position);
        // Row numbers are one-based, so position 0 shows "1".
        holder.indexText.setText("" + (position + 1));
        // Courses with pay type 1, and courses whose user id equals the current user's, skip
        // locking entirely. This line needs AppState2.currentUser to be non-null.
        if (course.getPayType() != 1 && course.getUserId() != AppState2.currentUser.getId()) {
            if (course.getPayType() == 2) {
                if (AppState2.currentUser.getVipId() > 0) {
                    holder.lockedLabel.setVisibility(View.GONE);
                    holder.lockIcon.setVisibility(View.GONE);
                } else {
                    // Example: pay type 2, VIP id 0, allowTry 1 gives row 0 the label with no
                    // icon, and rows 1 onward the icon. With allowTry other than 1, every row
                    // shows the icon.
                    if (course.getAllowTry() == 1) {
                        //允许试听
                        if (position == 0) {
                            holder.lockedLabel.setVisibility(View.VISIBLE);
                            holder.lockIcon.setVisibility(View.GONE);
                        } else {
                            holder.lockedLabel.setVisibility(View.GONE);
                            holder.lockIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.lockedLabel.setVisibility(View.GONE);
                        holder.lockIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Any pay type other than 1 or 2 on a course the current user does not own locks
                // every row.
                holder.lockedLabel.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.VISIBLE);
            }
        } else {
            //可直接观看
            holder.lockedLabel.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.GONE);
        }


        // Every branch sets a colour, so a recycled holder never keeps the highlight from the row
        // it showed before.
        if (VideoPlayChecker.isCurrentMode(position)) {
            holder.chapter.setTextColor(ThemeUtils.resolveThemeAttr(context, decodeResId(1445800415)).data);
        } else {
            if (isDark) {
                holder.chapter.setTextColor(ResourceHelper.getColor(decodeResId(1445931053)));
            } else {
                holder.chapter.setTextColor(ThemeUtils.resolveThemeAttr(context, decodeResId(1445800475)).data);
            }
        }
        holder.chapter.setText(video.getChapter());
        // The long literal makes the multiplication happen in long, so large time values cannot
        // overflow int before the formatter call.
        holder.duration.setText(Oooo000.OooO0O0(video.getTime() * 1000l));

        holder.itemView.setTag(video);
        // A second tag, keyed by a resource id, carries the position alongside the video in the
        // default tag, so the external click listener can get both.
        holder.itemView.setTag(R.id.layout_course_video_item, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(decodeResId(1445275811), parent, false);
        return new ViewHolder(view);
    }

    /**
     * course must be non-null because its video list is read at once; every row is then refreshed.
     */
    public void setCourse(CourseModel course) {
        this.course = course;
        this.videos = course.getVideoObj();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView indexText;
        private TextView lockedLabel;
        private TextView chapter;
        private TextView duration;
        private ImageView lockIcon;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(decodeViewId(-1011501167));
            lockedLabel = (TextView) itemView.findViewById(decodeViewId(-1011501113));
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
            chapter = (TextView) itemView.findViewById(decodeViewId(-1011501265));
            duration = (TextView) itemView.findViewById(decodeViewId(-1011501495));
            divider = (View) itemView.findViewById(R.id.line);

            // isDark is only set in the constructor, so dark styling applied here once holds for
            // the holder's whole life.
            if (isDark) {
                divider.setVisibility(View.GONE);

                // One decoded colour is shared by the index text, the lock icon tint and the
                // duration text.
                int index_icon_color = ResourceHelper.getColor(decodeViewId(-1011172048));
                indexText.setTextColor(index_icon_color);
                ThemeUtils.tintImageView(lockIcon, index_icon_color);
                chapter.setTextColor(ResourceHelper.getColor(decodeViewId(-1011171912)));
                duration.setTextColor(index_icon_color);

                //设置暗黑模式时的背景
                itemView.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(6.67f),
                        ResourceHelper.getColor(decodeViewId(-1011172140))));
            }

            //设置标签的背景
            lockedLabel.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2.67f),
                    ThemeUtils.resolveThemeAttr(context, decodeViewId(-1011303350)).data));

            // The caller's listener is attached once per holder; the tags set during binding tell
            // it which video was tapped.
            itemView.setOnClickListener(clickListener);
        }

        // 还原被混淆的资源id
        private int decodeViewId(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x17daf1bc;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
