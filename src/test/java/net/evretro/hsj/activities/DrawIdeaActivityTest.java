/*
 * Checks that DrawIdeaActivity's pager adapter reconnects a fragment the system restores to the
 * screen. thirdPage builds the adapter over a host's FragmentManager and instantiates position 2
 * inside a start/finish update on a container with the pager's id. The first host's state is
 * saved, and a second host is created from it. Asking the second host for the same position then
 * returns the restored fragment, and the test checks that the fragment points at the screen and
 * that the screen records it.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.fragments.DrawIdeaFragment;

/** The idea audit screen's pages: a page the system restores when the screen is rebuilt still reports taps to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class DrawIdeaActivityTest {

    private static DrawIdeaFragment thirdPage(DrawIdeaActivity screen, FragmentActivity host) {
        FrameLayout pager = new FrameLayout(host);
        // The fragment is tagged by the container's id and the item id, so the second host finds
        // the saved fragment only under the same container id.
        pager.setId(R.id.viewPager);
        DrawIdeaActivity.IdeaTypeAdapter adapter = screen.new IdeaTypeAdapter(host.getSupportFragmentManager());
        adapter.startUpdate(pager);
        // instantiateItem reuses a fragment already in the FragmentManager under its tag and calls
        // getItem only when none exists.
        DrawIdeaFragment page = (DrawIdeaFragment) adapter.instantiateItem(pager, 2);
        // finishUpdate commits the pending transaction, adding the page to the host so its state
        // can be saved.
        adapter.finishUpdate(pager);
        return page;
    }

    @Test
    public void aRestoredPageStillReportsToTheScreen() {
        DrawIdeaActivity screen = Robolectric.buildActivity(DrawIdeaActivity.class).get();
        // the tabs setupTabs lists; the screen's layout id is hidden, so it is not created
        List<Integer> types = ReflectionHelpers.getField(screen, "types");
        // Three tab types are needed so that position 2 exists.
        types.addAll(Arrays.asList(3, 1, 5));
        ActivityController<FragmentActivity> before = Robolectric.buildActivity(FragmentActivity.class).create();
        thirdPage(screen, before.get());
        Bundle saved = new Bundle();
        // The saved bundle holds the FragmentManager's state, including the page added above.
        before.saveInstanceState(saved);

        // create(saved) restores the page under its tag before thirdPage looks for it, so the
        // adapter's getItem is not used.
        FragmentActivity after = Robolectric.buildActivity(FragmentActivity.class).create(saved).get();
        DrawIdeaFragment restored = thirdPage(screen, after);

        // The listener is the screen even though this fragment came from restored state, not from
        // getItem.
        assertSame(screen, restored.itemListener);
        assertSame(restored, ReflectionHelpers.getField(screen, "ideaFragment"));
    }
}
