package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.AppState2;
import app.util3.AppPreferences;
import app.util3.PolicyDialog;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.fragments.FocusAndSubFragment;
import net.evretro.hsj.fragments.FoundFragment;
import net.evretro.hsj.model.LoginUser;

/**
 * The walk from the start on a 360 x 740 dp phone, by touch: the consent dialog, the tabs, the home tab's titles and
 * filter, the "+" menu, the found tab's search, the mine tab's sign-in and settings. Each control on the way is shown,
 * more than 0 px, on the screen (in a tab, above the tab bar; in a scrolling list, once scrolled to) and takes the
 * touch a finger gives at its middle. Screens that open stop where their code asks for a hidden name: BaseActivity's
 * status bar height (the rest of onCreate is called as it follows), SearchActivity's history page, LoginActivity's
 * layout and the consent's agree, which goes on into the SDKs; the message tab's layout id is hidden too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class, qualifiers = "w360dp-h740dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkFromStartTest {
    private static final int SCREEN_H = 740;

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void eachControlOnTheWayInIsOnTheScreenAndTakesItsTouch() {
        // The splash: its consent dialog, over the window size it records.
        AppState2.screenWidth = 360;
        AppState2.screenHeight = SCREEN_H;
        AppCompatActivity splash = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        new PolicyDialog(splash).showPolicyDialog();
        idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.tv_title, R.id.tv_des, R.id.tv_confirm, R.id.tv_cancel}) {
            assertShown(consent.findViewById(id), SCREEN_H);
        }
        DrawApplication.getInstance().policyAccepted = true; // what its agree leads to
        (AppState2.currentUser = new LoginUser()).setId(-1); // the guest the splash sets

        MainActivity main = start(MainActivity.class, new Intent(), true);
        int tabBarTop = main.tabBar.getTop();
        assertEquals(SCREEN_H - main.tabBar.getHeight(), tabBarTop);

        // Home: the titles over the list; a touch on the second turns the page.
        FocusAndSubFragment home = (FocusAndSubFragment) main.fragments[MainActivity.TAB_HOME];
        assertShown(home.viewPager.findViewById(R.id.home_recycler_view), tabBarTop);
        assertTrue("the list takes the page", home.viewPager.getHeight() > SCREEN_H / 2);
        tap(home.titleViews[2], tabBarTop);
        assertEquals(1, home.viewPager.getCurrentItem());

        // Found: the type titles and the search button over the pages; search asks a guest to sign in.
        tap((View) main.tabViews[MainActivity.TAB_FOUND].getParent(), SCREEN_H);
        assertEquals(MainActivity.TAB_FOUND, main.getCurrentTab());
        FoundFragment found = (FoundFragment) main.fragments[MainActivity.TAB_FOUND];
        assertShown(found.magicIndicator, tabBarTop);
        assertShown(found.viewPager, tabBarTop);
        // The prefs' hidden names all read as one empty name; the map the start keeps there is no privacy flag.
        AppPreferences.getPreferences().edit().remove("").commit();
        tap(found.searchButton, tabBarTop);
        assertStarted(main, PreLoginActivity.class);
        AppState2.currentUser.setId(7); // signed in, it opens the search screen
        tap(found.searchButton, tabBarTop);
        SearchActivity search = start(SearchActivity.class, assertStarted(main, SearchActivity.class), false);
        for (View control : new View[] {search.backButton, search.searchIcon, search.confirmText, search.fragmentContainer}) {
            assertShown(control, SCREEN_H);
        }
        tap(search.searchEditText, SCREEN_H);
        AppState2.currentUser.setId(-1);

        // Mine: the guest's header asks to sign in; the sign-in screen's agreement and account login.
        tap((View) main.tabViews[MainActivity.TAB_MINE].getParent(), SCREEN_H);
        assertEquals(MainActivity.TAB_MINE, main.getCurrentTab());
        for (int id : new int[] {R.id.headPendantView, R.id.nickText, R.id.attentionItem, R.id.fansItem,
                R.id.workListItem, R.id.paintAlbumItem, R.id.draftItem, R.id.collectionItem}) {
            assertShown(main.findViewById(id), tabBarTop);
        }
        tap(main.findViewById(R.id.phoneBindItem), tabBarTop);
        PreLoginActivity signIn = start(PreLoginActivity.class, assertStarted(main, PreLoginActivity.class), true);
        for (int id : new int[] {R.id.mmd_s_prelogin_close, R.id.tv_quickly_login, R.id.mmd_s_prelogin_wechat}) {
            assertShown(signIn.findViewById(id), SCREEN_H);
        }
        tap(signIn.findViewById(R.id.cb_check_agreen), SCREEN_H);
        assertTrue(signIn.mCheckBox.isChecked());
        tap(signIn.findViewById(R.id.tv_account_login), SCREEN_H);
        assertStarted(signIn, LoginActivity.class);

        // Mine, at the foot of its list: settings, and from there the storage screen.
        tap(main.findViewById(R.id.settingItem), tabBarTop);
        SettingActivity settings = start(SettingActivity.class, assertStarted(main, SettingActivity.class), true);
        assertShown(settings.findViewById(R.id.top_bar), SCREEN_H);
        tap(settings.findViewById(R.id.frag_setting_storage_item), SCREEN_H);
        StorageSpaceActivity storage = start(StorageSpaceActivity.class,
                assertStarted(settings, StorageSpaceActivity.class), true);
        for (int id : new int[] {R.id.clearImCacheLayout, R.id.clearCacheLayout, R.id.cacheSizeText}) {
            assertShown(storage.findViewById(id), SCREEN_H);
        }

        // "+": the make menu, its buttons in reach; the course button opens the course square.
        tap(main.plusButton, SCREEN_H);
        View menu = latestPopup();
        for (int id : new int[] {R.id.button_single_draw, R.id.button_multiple_draw, R.id.button_dynamic,
                R.id.button_draft, R.id.more_draw_idea_view, R.id.exit}) {
            assertShown(menu.findViewById(id), SCREEN_H);
        }
        tap(menu.findViewById(R.id.button_course), SCREEN_H);
        assertStarted(main, CourseSquareActivity.class);

        // Back home, last: a touch on the shown page's title opens its filter, and a choice closes it. (The choice is
        // kept under a key whose name is hidden, as are the theme's flags that the tabs read when they open.)
        tap((View) main.tabViews[MainActivity.TAB_HOME].getParent(), SCREEN_H);
        tap(home.titleViews[1], tabBarTop);
        tap(home.titleViews[1], tabBarTop);
        View filters = latestPopup();
        for (int id : new int[] {R.id.cy, R.id.cu, R.id.cw, R.id.cz}) {
            assertShown(filters.findViewById(id), SCREEN_H);
        }
        tap(filters.findViewById(R.id.ct), SCREEN_H);
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Starts a screen past BaseActivity's status bar height, looked up by a hidden name, as its onCreate goes on. */
    private static <T extends BaseActivity> T start(Class<T> type, Intent intent, boolean withData) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        try {
            controller.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenStatusBarHeight) {
            // the layout is set by then
        }
        T screen = controller.get();
        screen.initView();
        screen.bindListener();
        if (withData) {
            screen.initData(null);
        }
        controller.start().resume().visible();
        idle();
        return screen;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the menus show their buttons one after another
    }

    private static View latestPopup() {
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a popup shows", popup != null && popup.isShowing());
        return popup.getContentView();
    }

    private static Intent assertStarted(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " is started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Shown, more than 0 px and inside the screen above {@code bottom}, after its scrolling list scrolls to it. */
    private static Rect assertShown(View control, int bottom) {
        assertNotNull(control);
        String what = control.getId() > 0 ? control.getResources().getResourceEntryName(control.getId()) : control.toString();
        for (View child = control; child.getParent() instanceof View; child = (View) child.getParent()) {
            View list = (View) child.getParent();
            if (list.canScrollVertically(1) || list.canScrollVertically(-1)) {
                int y = 0;
                for (View v = control; v != list; v = (View) v.getParent()) {
                    y += v.getTop();
                }
                list.scrollTo(0, Math.max(0, y - list.getHeight() / 2));
                idle();
                break;
            }
        }
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        Rect place = new Rect(at[0], at[1], at[0] + control.getWidth(), at[1] + control.getHeight());
        assertTrue(what + " is shown", control.isShown());
        assertTrue(what + " is 0 px: " + place.toShortString(), place.width() > 0 && place.height() > 0);
        assertTrue(what + " is off the screen: " + place.toShortString(), place.left >= 0 && place.top >= 0
                && place.right <= control.getRootView().getWidth() && place.bottom <= bottom);
        return place;
    }

    /** A finger's tap at the control's middle, given to its window; the control (or a view in it) takes it. */
    private static void tap(View control, int bottom) {
        Rect place = assertShown(control, bottom);
        View root = control.getRootView();
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        float x = place.centerX() - rootAt[0];
        float y = place.centerY() - rootAt[1];
        boolean[] reached = {false};
        View.AccessibilityDelegate seen = new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                reached[0] = true;
            }
        };
        control.setAccessibilityDelegate(seen);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        idle();
        control.setAccessibilityDelegate(null);
        assertTrue(control + " is not reached by a touch at its middle", reached[0]);
    }
}
