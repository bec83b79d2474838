/*
 * Lays out nine fixed 100 x 50 px tags in a RecyclerView using FlowLayoutManager. The list has 20
 * px of left padding and is laid out at 320 x 100 px, so three tags fit on each line. The test
 * checks where the third tag lands. It then scrolls by 30 px, lays the list out again, and checks
 * that the first tag is still offset by the scroll rather than reset to the top.
 */
package net.evretro.hsj.view.list;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;

/** The tag lists of EditTagsActivity: tags flow into lines, and a scrolled list keeps its place when laid out again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class FlowLayoutManagerTest {

    /**
     * Exact measure specs stand in for a parent of fixed size. A layout pass also needs the layout
     * call that follows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 100);
    }

    @Test
    public void tagsFillTheLineBesideTheLeftPaddingAndAScrolledListStaysScrolledAfterALayout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setPadding(20, 0, 0, 0); // 300 px for tags
        list.setLayoutManager(new FlowLayoutManager(activity, true));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View tag = new FrameLayout(parent.getContext());
                tag.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(tag) { };
            }

            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 9; // three lines of three tags, 150 px high
            }
        });
        layout(list);
        // The third tag starts at 20 + 2 × 100 = 220 and ends at 320, exactly the list's width, so
        // a tag that just reaches the right edge stays on the line.
        assertEquals(220, list.getChildAt(2).getLeft()); // the third tag still fits the first line
        assertEquals(0, list.getChildAt(2).getTop());

        // The content is 150 px tall in a 100 px list, so up to 50 px of scroll is possible. 30 px
        // lies within that range.
        list.scrollBy(0, 30);
        list.requestLayout();
        layout(list);
        // After the second layout the first child still sits at -30, so the scroll offset survived
        // the relayout.
        assertEquals(-30, list.getChildAt(0).getTop());
    }
}
