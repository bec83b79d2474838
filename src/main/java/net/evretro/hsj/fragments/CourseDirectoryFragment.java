/*
 * Fragment that lists a course's videos in a vertical divided list, with a video-count label above
 * it. initViews finds the views, and initListeners creates the adapter and attaches it to the list
 * found there. The host activity passes in the course through setCourse, which fills the label and
 * the adapter. Row clicks come back to onClick, which asks the activity to seek its player to that
 * row's position.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.CourseDetailActivity;
import net.evretro.hsj.adapters.course.CourseDirectoryItemAdapter;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.VideoItemModel;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ResourceHelper;

public class CourseDirectoryFragment extends BaseFragment implements View.OnClickListener
{


    private RecyclerView recyclerView;
    private CourseDirectoryItemAdapter adapter;
    /**
     * Host that receives seek requests; it stays null until setCourse is called, and until then
     * row clicks do nothing.
     */
    private CourseDetailActivity activity;
    private CourseModel courseModel;
    private TextView countText;

    public static CourseDirectoryFragment newInstance()
    {
        CourseDirectoryFragment fragment = new CourseDirectoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData()
    {

    }

    @Override
    protected void initListeners()
    {
        // Registers this fragment as the row click listener, so row taps reach onClick; it needs
        // recyclerView, which is set in initViews.
        adapter = new CourseDirectoryItemAdapter(getContext(), false, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews(View layout)
    {
        countText = layout.findViewById(R.id.text_video_count);
        recyclerView = layout.findViewById(R.id.course_video_recycler_view);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext()));
        HorizontalDividerItemDecoration.Builder  dividerBuilder = new HorizontalDividerItemDecoration.Builder(getContext());
        dividerBuilder.OooOO0o(R.color.common_text_gray2);
        dividerBuilder.OooOOOO(R.dimen.dp_15);
        RecyclerView.ItemDecoration dividerDecoration = dividerBuilder.build();
        recyclerView.addItemDecoration(dividerDecoration);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container)
    {
        return inflater.inflate(R.layout.layout_course_directory, container, false);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int theme_id)
    {

    }

    public void notifyAdapterChanged()
    {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop()
    {
        try {
            // Scrolls only when the list has at least one item; any exception is printed and
            // swallowed.
            if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0)
                recyclerView.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCourse(final CourseDetailActivity activity, final CourseModel course_model)
    {
        this.courseModel = course_model;
        this.activity = activity;
        // A null course is stored but leaves the label and adapter as they were.
        if (courseModel != null)
            updateView();
    }

    private void updateView()
    {
        // Needs initViews and initListeners to have run first, since countText and adapter are
        // used without null checks. A video list of 3 puts 3 into the format string, and a null
        // list puts 0.
        countText.setText(
                String.format(ResourceHelper.getString(R.string.default_video_count),
                courseModel.getVideoObj() != null ? courseModel.getVideoObj().size() : 0));

        adapter.setCourse(courseModel);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.layout_course_video_item) {
            // Each row carries its VideoItemModel as its plain tag and its int position under the
            // row-layout id key.
            if (v.getTag() instanceof VideoItemModel) {
                VideoItemModel video = (VideoItemModel)v.getTag();
                int position = (int) v.getTag(R.id.layout_course_video_item);
                if (activity != null) {
                    activity.seekPlayerTo(position);
                    // After the seek, every row is redrawn.
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }
}
