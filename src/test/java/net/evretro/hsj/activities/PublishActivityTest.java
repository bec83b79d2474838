package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.fragments.PublishFragment;
import net.evretro.hsj.model.LoginUser;

/**
 * The publish screen's two pages. Creating it stops at BaseActivity's status bar height, looked up by a hidden name
 * after the layout is set, so the test runs the rest of its start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PublishActivityTest {
    private final int screenWidth = AppState2.screenWidth;
    private final int screenHeight = AppState2.screenHeight;

    @After
    public void tearDown() {
        AppState2.currentUser = null;
        AppState2.screenWidth = screenWidth;
        AppState2.screenHeight = screenHeight;
    }

    @Test
    public void startedOnTheSecondPageItShowsTheSecondPage() {
        DrawApplication.getInstance().policyAccepted = true;
        LoginUser user = new LoginUser();
        user.setId(7);
        user.setLevel(5);
        AppState2.currentUser = user;
        // the extras' names are hidden and read as one name here; start page mode 4 asks for the second page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra(PublishActivity.extraStartPage, 4);
        ActivityController<PublishActivity> controller = Robolectric.buildActivity(PublishActivity.class, intent);
        try {
            controller.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenStatusBarHeight) {
            // the layout is set by then
        }
        PublishActivity screen = controller.get();
        // the window's size as the screens before this one have noted it
        AppState2.screenWidth = screen.getResources().getDisplayMetrics().widthPixels;
        AppState2.screenHeight = screen.getResources().getDisplayMetrics().heightPixels;
        screen.initView();
        screen.bindListener();
        screen.initData(null);
        // each page's PublishFragment parses a colour whose text is hidden, so the pager is left unmeasured and
        // builds no page; the page it is set to is what the test reads
        screen.viewPager.setVisibility(View.GONE);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, screen.viewPager.getCurrentItem());
    }

    private static PublishFragment secondPage(PublishActivity screen, FragmentActivity host) {
        FrameLayout pager = new FrameLayout(host);
        pager.setId(R.id.viewPager);
        PublishActivity.PublishFragmentAdapter adapter = screen.new PublishFragmentAdapter(host.getSupportFragmentManager());
        adapter.startUpdate(pager);
        PublishFragment page = (PublishFragment) adapter.instantiateItem(pager, 1);
        adapter.finishUpdate(pager);
        return page;
    }

    @Test
    public void aSecondPageRestoredWhenTheScreenIsRebuiltIsTheScreensSecondPage() {
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class).get();
        ActivityController<FragmentActivity> before = Robolectric.buildActivity(FragmentActivity.class).create();
        secondPage(screen, before.get());
        Bundle saved = new Bundle();
        before.saveInstanceState(saved);

        FragmentActivity after = Robolectric.buildActivity(FragmentActivity.class).create(saved).get();
        PublishFragment restored = secondPage(screen, after);

        assertSame(restored, screen.secondFragment);
        assertSame(screen, restored.publishActivity);
        assertEquals(1, restored.pageIndex);
    }
}
