/*
 * Drives DynamicAdapter by hand. Each test builds the adapter through adapterInAFragment and feeds
 * it data for one show type. It then creates and binds a single holder with onCreateViewHolder and
 * onBindViewHolder, and clicks a view or reads a visibility. The two click tests only check that a
 * confirmation dialog is showing. The third binds one holder first to a work with a picture and
 * then to a post without one, as RecyclerView does when reusing a row, and expects the picture
 * block to be hidden.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.fragments.HomeFragment;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.collect.CollectListResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.WorksResult;

/**
 * The collection list: a row's collect icon asks whether to take the work out of the collection. The searched list: a
 * row's restore label asks whether to restore the work. (Confirming sends the request through the network: the job ends
 * there.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class DynamicAdapterTest {

    /**
     * Set by adapterInAFragment and used by the tests as the context for the parent FrameLayout,
     * so the helper must run before that parent is built.
     */
    private AppCompatActivity activity;

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void theCollectIconOfACollectionRowAsksToUncollect() {
        Work work = work();
        CollectListResult.CollectWork collected = new CollectListResult.CollectWork();
        // Work id 5 matches the id that work() gives, so the collect entry and its work refer to
        // the same item.
        collected.setWorkId(5);
        collected.setWork(work);
        CollectListResult collects = new CollectListResult();
        collects.setCollect(new ArrayList<>(Arrays.asList(collected)));
        DynamicAdapter adapter = adapterInAFragment();
        adapter.setShowType(HomeFragment.HOME_SHOW_TYPE.COLLECTION);
        adapter.setCollectResult(collects);

        // The view type is taken from position 0, so the holder fits the row bound next; the cast
        // below requires it to be a WorkViewHolder.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        ((DynamicAdapter.WorkViewHolder) row).collectIcon.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void theRestoreLabelOfASearchedRowAsksToRestore() {
        Work work = work();
        WorksResult works = new WorksResult();
        works.setWorks(new ArrayList<>(Arrays.asList(work)));
        DynamicAdapter adapter = adapterInAFragment();
        adapter.setShowType(HomeFragment.HOME_SHOW_TYPE.SEARCH);
        adapter.setWorksResult(works);

        // row 0 is the search box
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        // The view type above is taken from this same position, so the holder matches the row of
        // the only work.
        adapter.onBindViewHolder(row, 1);
        ((DynamicAdapter.WorkViewHolder) row).collectLabel.performClick();

        // getLatestDialog returns null when no dialog has been shown, hence the null check before
        // isShowing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    /** A row that showed a picture and is reused for a post without pictures shows no picture block. */
    @Test
    public void aReusedRowOfAPostWithoutPicturesShowsNoEarlierPicture() {
        Work drawn = work();
        Picture picture = new Picture();
        picture.setImgPath("http://localhost/work/5.png");
        picture.setWidth(100);
        picture.setHeight(100);
        drawn.setPic(picture);
        Work post = work();
        // The post differs from the drawn work only in targetType 6 and in having no picture; both
        // keep id 5.
        post.setTargetType(6);
        WorksResult works = new WorksResult();
        works.setWorks(new ArrayList<>(Arrays.asList(drawn, post)));
        DynamicAdapter adapter = adapterInAFragment();
        // No show type is set here, so the adapter's default applies, and the two works are bound
        // at positions 0 and 1 with no search row before them.
        adapter.setWorksResult(works);

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        // assertNotEquals against VISIBLE accepts both GONE and INVISIBLE for the hidden picture
        // block.
        assertNotEquals(View.VISIBLE, ((DynamicAdapter.WorkViewHolder) row).imageLayout.getVisibility());
    }

    private static Work work() {
        Work work = new Work();
        work.setId(5);
        work.setUser(new BaseUser());
        return work;
    }

    private DynamicAdapter adapterInAFragment() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow adds the fragment synchronously, so it is already attached to the activity
        // when setFragment receives it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // currentUser holds a LoginUser with no fields filled while the row is bound; tearDown
        // clears it.
        AppState2.currentUser = new LoginUser();
        DynamicAdapter adapter = new DynamicAdapter(new RecyclerView(activity));
        adapter.setFragment(fragment);
        return adapter;
    }
}
