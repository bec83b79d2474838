/*
 * Checks that a search results page the system restores after a rotation is still wired to
 * IdeaSearchActivity. open() half-creates the screen, fills the fields its view binding would,
 * then runs bindListener and initData. The test adds page 0 to one host, saves that host, builds a
 * fresh screen and a new host from the saved state, and gets the restored page back through the
 * new screen's adapter. A search on the new screen must then reach that page and leave the screen
 * as its listener.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.fragments.DrawIdeaFragment;

/** The idea search screen: a page the system restores after a rotation still gets the searches and reports taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class IdeaSearchActivityTest {

    private static IdeaSearchActivity open() {
        // The flag lives on the application instance and is set before each creation.
        DrawApplication.getInstance().policyAccepted = true;
        ActivityController<IdeaSearchActivity> opened = Robolectric.buildActivity(IdeaSearchActivity.class);
        try {
            opened.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenStatusBarHeight) {
            // BaseActivity's status bar place view looks its height up by a hidden name; the layout is set
        }
        IdeaSearchActivity screen = opened.get();
        // what ButterKnife.bind does next; its binding looks the views up by hidden ids, the layout names them
        screen.search_back = screen.findViewById(R.id.search_back);
        // These fields must be filled before bindListener, which works on them.
        screen.search_edittext = screen.findViewById(R.id.search_edittext);
        screen.beginSearch = screen.findViewById(R.id.beginSearch);
        screen.magicIndicator = screen.findViewById(R.id.magicIndicator);
        screen.viewPager = screen.findViewById(R.id.viewPager);
        // bindListener comes before initData, as in the screen's own startup.
        screen.bindListener();
        screen.initData(null);
        return screen;
    }

    private static DrawIdeaFragment firstPage(IdeaSearchActivity screen, FragmentActivity host) {
        FrameLayout pager = new FrameLayout(host);
        // The fragment's tag includes this container id, so the restored page is found only under
        // the same id.
        pager.setId(R.id.viewPager);
        IdeaSearchActivity.SearchIdeaTypeAdapter adapter = screen.new SearchIdeaTypeAdapter(host.getSupportFragmentManager());
        adapter.startUpdate(pager);
        // Position 0 is the first results page; an existing fragment under its tag is returned
        // instead of a new one.
        DrawIdeaFragment page = (DrawIdeaFragment) adapter.instantiateItem(pager, 0);
        adapter.finishUpdate(pager);
        return page;
    }

    @Test
    public void aRestoredPageGetsTheNextSearchAndReportsToTheScreen() {
        ActivityController<FragmentActivity> before = Robolectric.buildActivity(FragmentActivity.class).create();
        // This first screen only produces the page to be saved; the screen itself is thrown away.
        firstPage(open(), before.get());
        Bundle saved = new Bundle();
        before.saveInstanceState(saved);

        // A second screen plays the activity rebuilt after the rotation.
        IdeaSearchActivity screen = open();
        FragmentActivity after = Robolectric.buildActivity(FragmentActivity.class).create(saved).get();
        DrawIdeaFragment restored = firstPage(screen, after);
        // The restored fragment has no created view, so it is given the refresh layout that a
        // search on it uses.
        restored.refreshLayout = new SmartRefreshLayout(after);
        screen.search_edittext.setText("cat");
        // onClick on beginSearch reads the search text and hands the keyword to the page.
        screen.onClick(screen.beginSearch);

        assertEquals("cat", restored.keyword);
        assertSame(screen, restored.itemListener);
    }
}
