/*
 * Binds a horizontal list of collected courses to two item layouts: items whose id is -3 use view
 * type 0 and every other item uses type 1. updateCourses replaces the list and addLimit together
 * and then refreshes everything. getItemCount reports a null list as empty, while getItemViewType
 * and onBindViewHolder index the list directly. Binding stores each CourseModel in its item view's
 * tag. Only type-1 holders register the adapter as their click listener, and onClick reads that
 * tag to pick a navigation target. The holder compares a dimension resource with a quarter of
 * AppState2.screenWidth to decide whether items are resized.
 */
package net.evretro.hsj.adapters.course;

import android.app.Activity;
import android.graphics.Color;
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
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;

public class CourseMainCollectedAdapter extends RecyclerView.Adapter<CourseMainCollectedAdapter.ItemViewHolder>
        implements View.OnClickListener{
    private ArrayList<CourseModel> courseList;
    private Activity activity;
    /**
     * Used only when an item with a non-positive id is clicked, where it is handed to
     * openAllCollected; it stays 6 until updateCourses first runs.
     */
    private int addLimit = 6;
    /**
     * One options object is shared by every cover load: it sets the error drawable and applies
     * RoundedCornersTransformation with an argument of 5.
     */
    RequestOptions requestOptions = new RequestOptions().error(decodeResourceId(-1094074202)).transform(new RoundedCornersTransformation(5));

    public CourseMainCollectedAdapter(Activity activity){
        this.activity = activity;
    }

    // 还原混淆后的资源 ID
    private static int decodeResourceId(int value){
        // Splits value into four bytes, with parts[0] as the lowest byte and parts[3] as the
        // highest.
        int[] parts = new int[4];
        parts[3] = value >> 24 & 0xff;
        parts[2] = value >> 16 & 0xff;
        parts[1] = value >> 8 & 0xff;
        parts[0] = value & 0xff;
        for(int index = 0; index < parts.length; index++){
            // The masking on the return line keeps only the low byte of each XOR result, so each
            // byte is XORed with the constant's lowest byte.
            parts[index] ^= 0xb6e2b6c1;
        }
        // Packs the bytes back in the same order, so the result is value with one repeated byte
        // mask XORed in.
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CourseModel course = courseList.get(position);

        // Items with id -3 use the type-0 layout and get nothing bound here except the tag.
        // Positive ids show the cover and title. Zero and other negative ids show only the
        // subtitle over a rounded, themed background.
        if(course.getId() != -3){
            if(course.getId() > 0){
                try {
                    // A GlideException is only printed, so the title and visibility below are
                    // still applied when the cover request fails.
                    GlideUtil.requestWithContext(activity).load(course.getCoverUrl()).apply(requestOptions).into(holder.cover);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                holder.title.setText(course.getName());
                holder.title.setVisibility(View.VISIBLE);
                holder.cover.setVisibility(View.VISIBLE);
                holder.subtitle.setVisibility(View.GONE);
                // Holders are recycled between positive and non-positive items, so the rounded
                // background set in the other branch has to be cleared here.
                holder.coverParent.setBackgroundColor(Color.TRANSPARENT);
            }else{
                holder.title.setVisibility(View.GONE);
                holder.cover.setVisibility(View.GONE);
                holder.subtitle.setVisibility(View.VISIBLE);
                // The corner radius is 5dp, and the fill colour comes from a theme attribute that
                // is resolved again on every bind.
                holder.coverParent.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(5.0f), ThemeUtils.resolveThemeAttr(activity,decodeResourceId(-1094336066)).data));
            }
        }

        // The tag is set for both view types, but only type-1 views have the click listener that
        // reads it.
        holder.itemView.setTag(course);

    }

    @NonNull
    @Override
    public CourseMainCollectedAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so 0 here means a course id of -3.
        if(viewType == 0){
            View view =  LayoutInflater.from(activity).inflate(decodeResourceId(-1093812148),parent,false);
            return new ItemViewHolder(view, viewType);
        }else{
            View view =  LayoutInflater.from(activity).inflate(decodeResourceId(-1093812147),parent,false);
            return new ItemViewHolder(view, viewType);
        }
    }

    /**
     * Stores the caller's list reference, not a copy. Changes made to that list later are not
     * announced to RecyclerView unless this method is called again.
     */
    public void updateCourses(int addLimit, ArrayList<CourseModel> courseList){
        this.addLimit = addLimit;
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(courseList == null){
            return 0;
        }else{
            return courseList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on getItemCount returning 0 for a null list, so RecyclerView never asks for a
        // position while courseList is unset.
        CourseModel course = this.courseList.get(position);
        return course.getId() == -3? 0 : 1;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view whose id is not layout_course_collect, or whose tag is not a
        // CourseModel, are ignored.
        if(v.getId() == R.id.layout_course_collect){
            if(v.getTag() instanceof CourseModel){
                // An id of 0 or less opens the full collected list with the current addLimit. A
                // positive id opens that course's detail page with true as the third argument.
                if(((CourseModel) v.getTag()).getId() <= 0){
                    CourseNavigator.openAllCollected(activity, addLimit);
                }else{
                    CourseNavigator.openCourseDetailModel(activity,((CourseModel) v.getTag()),true);
                }
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView cover;
        private TextView title, subtitle;
        private View coverParent;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            // This dimension, converted to pixels, is compared with a quarter of the screen width
            // by both branches below.
            final int smallCoverType = decodeHolderResourceId(826887925);
            if(viewType == 1){
                coverParent = itemView.findViewById(R.id.cover_parent);
                cover = itemView.findViewById(R.id.iv_cover);
                title = itemView.findViewById(decodeHolderResourceId(826754409));
                subtitle = itemView.findViewById(decodeHolderResourceId(826754386));

                // Resizing happens only when the dimension is narrower than a quarter of the
                // screen. The item becomes screenWidth/4 wide, the cover is 9/16 of that width,
                // and the item is 30dp taller than the cover. For example, screenWidth 1080 gives
                // a width of 270, a cover height of 151 (151.875 truncated), and an item height of
                // 151 + 30dp.
                if(ResourceHelper.getDimensionPixelSize(smallCoverType) < AppState2.screenWidth *1.0f/4){
                    int coverHeight = (int)(AppState2.screenWidth *1.0f/4 * 9/16.0f);
                    ViewGroup.LayoutParams params = itemView.getLayoutParams();
                    // Layout params can be absent on a freshly inflated view, so wrap-content
                    // params are created before width and height are overwritten.
                    if(params == null){
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    params.width = AppState2.screenWidth/4;
                    params.height = coverHeight + DisplayUtils.dpToPx(30.0f);
                    itemView.setLayoutParams(params);
                    ViewGroup.LayoutParams params2 = coverParent.getLayoutParams();
                    if(params2 == null){
                        params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // The cover container takes the item's width, so the cover spans the full
                    // quarter-screen cell.
                    params2.width = params.width;
                    params2.height =  coverHeight;
                    coverParent.setLayoutParams(params2);
                }

                itemView.setOnClickListener(CourseMainCollectedAdapter.this);
            }else{

                // Type-0 items keep their own width but take the same height as a resized type-1
                // item, so both kinds line up in one row.
                if(ResourceHelper.getDimensionPixelSize(smallCoverType) < AppState2.screenWidth *1.0f/4){
                    ViewGroup.LayoutParams params = itemView.getLayoutParams();
                    if(params == null){
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    params.height = (int)(AppState2.screenWidth *1.0f/4 * 9/16.0f) + DisplayUtils.dpToPx(30.0f);
                    itemView.setLayoutParams(params);
                }
            }
        }

        // 还原混淆后的资源 ID
        private static int decodeHolderResourceId(int value){
            // Uses the same byte-wise XOR scheme as the outer decodeResourceId, but with its own
            // constant.
            int[] parts = new int[4];
            parts[3] = value >> 24 & 0xff;
            parts[2] = value >> 16 & 0xff;
            parts[1] = value >> 8 & 0xff;
            parts[0] = value & 0xff;
            for(int index = 0; index < parts.length; index++){
                parts[index] ^= 0x90a78c4e;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }
    }
}
