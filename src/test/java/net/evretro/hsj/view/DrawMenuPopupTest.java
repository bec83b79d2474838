/*
 * Checks that each of three popup menus, opened over the activity's decor view with a small bitmap
 * behind it, starts the expected activity when one of its items is clicked. The started screen is
 * read back from Robolectric's queue of started intents. setUp signs in a user with id 7 through
 * the static AppState2.currentUser. tearDown clears that user and resets the draw-ideas entry of
 * the shared Dictionary, because both are process-wide state that would otherwise carry into later
 * tests.
 */
package net.evretro.hsj.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.AppState2;
import app.menu.MoreMenuPopup;
import app.text.TextCodec;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.CourseSquareActivity;
import net.evretro.hsj.activities.DraftActivity;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.DictionaryResult;

/** The three "+" menus open over the page and start the screen of the item tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class DrawMenuPopupTest {
    private Activity activity;
    private View anchor;
    /**
     * All three menus take a background bitmap. Its 4 x 4 content is never checked.
     */
    private final Bitmap background = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        LoginUser user = new LoginUser();
        user.setId(7);
        // A static field, so it is visible to every menu created afterwards and must be reset in
        // tearDown.
        AppState2.currentUser = user;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The decor view serves as an anchor that is always attached once the activity is set up.
        anchor = activity.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        AppState2.currentUser = null;
        setDrawIdeas(null);
    }

    /**
     * Wraps the given value in a single DataItem under KEY_DRAW_IDEAS and feeds it through
     * Dictionary.getValues, the same entry point a dictionary result goes through. tearDown passes
     * null so that one test's ideas are not seen by the next.
     */
    private static void setDrawIdeas(Object ideas) {
        DictionaryResult.DataItem item = new DictionaryResult.DataItem();
        item.setKey(Dictionary.KEY_DRAW_IDEAS);
        item.setValues(ideas);
        DictionaryResult result = new DictionaryResult();
        result.setData(new ArrayList<>(Collections.singletonList(item)));
        Dictionary.INSTANCE.getValues(result);
    }

    private String nextScreen() {
        // getNextStartedActivity removes the intent it returns from the queue. If no activity was
        // started it returns null, and the chained call then throws, which fails the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theDrawMenuOpensTheCourseSquare() {
        DrawMenuPopup menu = new DrawMenuPopup(activity);
        menu.display(anchor, background, 480, 800);
        menu.getContentView().findViewById(R.id.button_course).performClick();
        assertEquals(CourseSquareActivity.class.getName(), nextScreen());
    }

    @Test
    public void theDrawIdeasMenuOpensTheCourseSquare() {
        MakeChoisePopupWindow menu = new MakeChoisePopupWindow(activity);
        menu.showPopup(anchor, background, 480, 800);
        menu.getContentView().findViewById(R.id.fab_publish).performClick();
        assertEquals(CourseSquareActivity.class.getName(), nextScreen());
    }

    @Test
    public void anIdeaTileOpensItsLink() {
        HashMap<String, Object> idea = new HashMap<>();
        idea.put("name", "cats");
        // a web link: the web scheme the link handler opens in its web view is a hidden string
        idea.put("linkUrl", TextCodec.decode("") + "://ideas.example/42");
        // The ideas are loaded before the popup is constructed, so the menu has a tile to show.
        setDrawIdeas(Collections.singletonList(idea));
        MakeChoisePopupWindow menu = new MakeChoisePopupWindow(activity);
        menu.showPopup(anchor, background, 480, 800);
        // Lets the idea list populate and lay out, so that getChildAt(0) returns a tile rather
        // than null.
        shadowOf(Looper.getMainLooper()).idle();
        menu.ideaList.getChildAt(0).performClick();
        assertEquals(WebViewActivity.class.getName(), nextScreen());
    }

    @Test
    public void theMaintenanceMenuOpensTheDrafts() {
        // The maintenance menu is MoreMenuPopup, opened through showAt instead of display or
        // showPopup.
        MoreMenuPopup menu = new MoreMenuPopup(activity);
        menu.showAt(anchor, background, 480, 800);
        menu.getContentView().findViewById(2131296873).performClick();
        assertEquals(DraftActivity.class.getName(), nextScreen());
    }
}
