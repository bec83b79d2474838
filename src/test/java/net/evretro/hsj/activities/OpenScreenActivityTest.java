/*
 * Opens the splash picture chooser with two pictures selected and the chosen-pictures sheet
 * expanded. Unchecking one in the sheet must leave one row. The screen is half-created, and its
 * adapters and the secondary list's grid are set as initData and updateLayout would. RecyclerView
 * only makes rows after a measure and layout, so layOut forces one before each count.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.OpenScreenModel;

/** Choosing splash pictures: the sheet of chosen ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class OpenScreenActivityTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void aPictureUncheckedInTheOpenSheetLeavesTheSheet() {
        DrawApplication.getInstance().policyAccepted = true;
        AppState2.currentUser = new LoginUser();
        // The static screen size is set before creation; the same 1080x1920 is used by layOut.
        AppState2.screenWidth = 1080;
        AppState2.screenHeight = 1920;
        ActivityController<OpenScreenActivity> opened = Robolectric.buildActivity(OpenScreenActivity.class);
        try {
            opened.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenStatusBarHeight) {
            // BaseActivity's status bar place view looks its height up by a hidden name; the layout is set
        }
        OpenScreenActivity screen = opened.get();
        screen.initView();
        // Each ScreenAdapter gets a flag and a span count: true with 3 for the main grid, false
        // with 4 for the sheet.
        screen.mainAdapter = screen.new ScreenAdapter(screen, true, 3); // what initData does, short of the net
        screen.secondaryAdapter = screen.new ScreenAdapter(screen, false, 4);
        screen.mainRecycler.setAdapter(screen.mainAdapter);
        screen.secondaryRecycler.setAdapter(screen.secondaryAdapter);
        // updateLayout asks a hidden system service whether this is a tablet; on a phone it sets
        screen.secondaryRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Both models go into screens, and toggleSelection selects each one, so the sheet holds
        // two.
        screen.screens = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            OpenScreenModel model = new OpenScreenModel();
            model.setId(id);
            screen.screens.add(model);
            screen.toggleSelection(model, null);
        }
        // The sheet is expanded before the first layout, and it is this list that the row count is
        // taken from.
        screen.expandPanel();
        layOut(screen.secondaryRecycler);
        // Two chosen pictures give two laid-out rows.
        assertEquals(2, screen.secondaryRecycler.getChildCount());

        // The click goes to the view with this id inside the sheet's first row.
        screen.secondaryRecycler.getChildAt(0).findViewById(2131296985).performClick(); // its check mark

        layOut(screen.secondaryRecycler);
        // After a fresh layout only the still-chosen picture has a row.
        assertEquals(1, screen.secondaryRecycler.getChildCount());
    }

    /**
     * EXACTLY specs fix the list at 1080x1920, so rows are made for every item that fits.
     */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
