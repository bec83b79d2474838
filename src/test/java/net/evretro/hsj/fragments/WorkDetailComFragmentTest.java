/*
 * Opens WorkDetail_Com_Fragment in a Robolectric activity and watches its NoDataAndErrorDataView.
 * The first load fails and the page switches to the error state; a click on the retry text's
 * parent puts it back to loading, and the second failure shows the error again. awaitAnswer joins
 * the background request to the main looper by polling, and tearDown clears the static current
 * user.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/** The comments page of a work: when the list cannot be fetched it shows the error page, whose retry asks again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class WorkDetailComFragmentTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    /** The request fails on a background thread (no server here); its answer reaches the main looper. */
    private static void awaitAnswer(NoDataAndErrorDataView page) throws InterruptedException {
        // Polls up to 100 times with a 50 ms sleep, about five seconds in all, and stops as soon
        // as the page shows the error state; on timeout it returns quietly and the caller's
        // assertion reports the failure.
        for (int i = 0; i < 100 && page.getCurDataType() != NO_DATA_TYPE.ERROR_DATA; i++) {
            Thread.sleep(50);
            // Runs whatever the background thread posted to the main looper; without it the page
            // would not change state between sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aListThatCannotBeFetchedShowsTheErrorPageAndRetryLoadsAgain() throws InterruptedException {
        LoginUser me = new LoginUser();
        me.setId(7);
        AppState2.currentUser = me;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WorkDetail_Com_Fragment comments = WorkDetail_Com_Fragment.newInstance(15, 9, false);
        // The first load starts as part of this commit, since the test triggers nothing else
        // before waiting for its answer.
        activity.getSupportFragmentManager().beginTransaction().add(comments, "comments").commitNow();
        NoDataAndErrorDataView page = comments.getView().findViewById(R.id.empty_view);
        awaitAnswer(page);
        assertEquals(NO_DATA_TYPE.ERROR_DATA, page.getCurDataType());

        ((View) page.getRetryTv().getParent()).performClick();
        // Checked before waiting, so it sees the loading state the click set before the second
        // failure arrives.
        assertEquals(NO_DATA_TYPE.LOADING, page.getCurDataType());
        awaitAnswer(page);
        assertEquals(NO_DATA_TYPE.ERROR_DATA, page.getCurDataType());
    }
}
