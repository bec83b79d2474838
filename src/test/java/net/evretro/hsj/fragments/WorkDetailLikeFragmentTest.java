/*
 * Opens WorkDetail_Like_Fragment in a Robolectric activity, takes the FanItemAdapter behind its
 * scrollable list, fills it with one liker and binds a row by hand. The row's name must start with
 * the liker's real name, and the level view and action button must be gone. The logged-in user is
 * set before the fragment is created and cleared after the test, because AppState2 is static.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.adapters.FanItemAdapter;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.UserListResult;

/** The likers of a work are listed by name, with neither level nor follow button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class WorkDetailLikeFragmentTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void likersAreListedWithoutLevelOrFollowButton() {
        LoginUser me = new LoginUser();
        me.setId(7);
        AppState2.currentUser = me;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WorkDetail_Like_Fragment likes = WorkDetail_Like_Fragment.newInstance(15, 0, false);
        activity.getSupportFragmentManager().beginTransaction().add(likes, "likes").commitNow();
        // Drains the main looper so anything the fragment queued while starting has run before its
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The scrollable view is cast to RecyclerView and its adapter to FanItemAdapter; either
        // cast throws if the fragment uses other types.
        RecyclerView list = (RecyclerView) likes.getScrollableView();
        FanItemAdapter adapter = (FanItemAdapter) list.getAdapter();
        BaseUser liker = new BaseUser();
        liker.setId(21);
        liker.setRealName("阿花");
        // A level is set so that a gone level view shows the row chose not to display it, not that
        // there was nothing to show.
        liker.setLevel(5);
        UserListResult users = new UserListResult();
        users.setUsers(new ArrayList<>(Arrays.asList(liker)));
        // The list result is set directly; nothing is fetched.
        adapter.setUserListResult(users);

        // The row is created and bound by hand with view type 0, so the check does not depend on a
        // layout pass of the RecyclerView.
        FanItemAdapter.ViewHolder row = (FanItemAdapter.ViewHolder) adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        // startsWith lets the adapter add text after the name.
        assertTrue(row.nameView.getText().toString().startsWith("阿花"));
        assertEquals(View.GONE, row.levelView.getVisibility());
        assertEquals(View.GONE, row.actionButton.getVisibility());
    }
}
