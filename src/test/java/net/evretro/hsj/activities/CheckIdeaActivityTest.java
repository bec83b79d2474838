/*
 * Checks that CheckIdeaActivity's page adapter wires a page that was restored from saved state.
 * Pages are created for a first host, its state is saved, and a second host is created from that
 * bundle. The first page fetched there must point both its item and count listeners at the screen.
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

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.fragments.DrawIdeaFragment;

/** The idea review screen's pages: a page the system restores after a rotation still reports taps and counts to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CheckIdeaActivityTest {

    /**
     * Drives the adapter as a pager would: startUpdate, then instantiateItem for position 0, then
     * finishUpdate to commit. Both hosts use the same container id.
     */
    private static DrawIdeaFragment firstPage(CheckIdeaActivity screen, FragmentActivity host) {
        FrameLayout pager = new FrameLayout(host);
        pager.setId(R.id.viewPager);
        CheckIdeaActivity.CheckIdeaTypeAdapter adapter = screen.new CheckIdeaTypeAdapter(host.getSupportFragmentManager());
        adapter.startUpdate(pager);
        DrawIdeaFragment page = (DrawIdeaFragment) adapter.instantiateItem(pager, 0);
        adapter.finishUpdate(pager);
        return page;
    }

    @Test
    public void aRestoredPageStillReportsToTheScreen() {
        CheckIdeaActivity screen = Robolectric.buildActivity(CheckIdeaActivity.class).get();
        ActivityController<FragmentActivity> before = Robolectric.buildActivity(FragmentActivity.class).create();
        firstPage(screen, before.get());
        Bundle saved = new Bundle();
        before.saveInstanceState(saved);

        // This host is created from the saved bundle, so its fragment manager starts with the
        // state saved from the first host.
        FragmentActivity after = Robolectric.buildActivity(FragmentActivity.class).create(saved).get();
        DrawIdeaFragment restored = firstPage(screen, after);

        // Both listeners must be this exact screen instance, not just some listener.
        assertSame(screen, restored.itemListener);
        assertSame(screen, restored.countListener);
    }
}
