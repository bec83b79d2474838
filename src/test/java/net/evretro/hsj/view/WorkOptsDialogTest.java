/*
 * Opens the work-options dialog for a work with target type 2 while user 7 is signed in, varying
 * the author id and the status. Each case reads the visibility of the option views from the shown
 * dialog. The cases cover the signed-in user's own work with status 0, another user's work with
 * status 0, and the user's own work with status 8, which the test name calls under review.
 * tearDown clears the static signed-in user so it does not leak into other tests.
 */
package net.evretro.hsj.view;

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
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Work;

/** The options of a work: its author may edit and delete a painting; others may only share it or keep it in an album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class WorkOptsDialogTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    /**
     * Signs in user 7 on every call. The author id is set both as the work's user id and on its
     * user object, so the two agree.
     */
    private View optionsOf(int authorId, int status) {
        LoginUser me = new LoginUser();
        me.setId(7);
        AppState2.currentUser = me;
        BaseUser author = new BaseUser();
        author.setId(authorId);
        Work work = new Work();
        work.setTargetType(2);
        work.setUserId(authorId);
        work.setUser(author);
        work.setStatus(status);
        // Each call gets a fresh activity, so each dialog lives in its own fragment manager.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WorkOptsDialog dialog = WorkOptsDialog.newInstance(work);
        dialog.showDialog(activity.getSupportFragmentManager());
        // Runs the fragment transaction. Without it, getView would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    @Test
    public void theAuthorEditsAndDeletesOthersOnlyShareAndAlbumAWorkUnderReviewOnlyAlbum() {
        // authorId equals the signed-in id 7, so this is the author's own work.
        View mine = optionsOf(7, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.edit_tv).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_tv).getVisibility());
        assertEquals("a work not on top has nothing to take off", View.GONE, mine.findViewById(R.id.top_tv).getVisibility());

        View theirs = optionsOf(9, 0);
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.share_tv).getVisibility());
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.album_tv).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.edit_tv).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.delete_tv).getVisibility());

        // Even for its own author, a status-8 work offers the album option but neither share nor
        // delete.
        View underReview = optionsOf(7, 8);
        assertEquals(View.GONE, underReview.findViewById(R.id.share_tv).getVisibility());
        assertEquals(View.GONE, underReview.findViewById(R.id.delete_tv).getVisibility());
        assertEquals(View.VISIBLE, underReview.findViewById(R.id.album_tv).getVisibility());
    }
}
