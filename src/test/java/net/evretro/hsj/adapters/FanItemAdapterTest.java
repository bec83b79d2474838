/*
 * Checks two modes of FanItemAdapter, each chosen with setShowingType before the user list is set.
 * In BLOCK_LIST mode, a bound row's action button must open an AlertDialog whose message is the
 * fan_item_adapter_set_message_b4b string, and the user must stay in the list. In AT mode, a click
 * on the row itself must reach an AtFriendActivity registered on the default EventBus and make it
 * finish. Each test sets AppState2.currentUser, and tearDown clears it.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.AtFriendActivity;
import net.evretro.hsj.fragments.FansFragment;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.UserListResult;

/**
 * The @ list: tapping a friend hands them to the @ picker, which closes. The block list: a row's button first asks
 * whether to unblock the user. (Confirming sends the request
 * through ApiManager, whose ApiInterceptor takes its charset from a hidden name: the job ends there.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class FanItemAdapterTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void aBlockListRowAsksBeforeUnblocking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUser me = new LoginUser();
        me.setId(7);
        // The current user has id 7, so the blocked user 21 is someone else.
        AppState2.currentUser = me;
        BaseUser blocked = new BaseUser();
        blocked.setId(21);
        UserListResult users = new UserListResult();
        users.setUsers(new ArrayList<>(Arrays.asList(blocked)));
        FanItemAdapter adapter = new FanItemAdapter(activity);
        adapter.setShowingType(FansFragment.SHOWING_TYPE.BLOCK_LIST);
        adapter.setUserListResult(users);

        // The view type is taken from position 0 so the created holder matches the row bound next;
        // the cast to ViewHolder below depends on it.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        ((FanItemAdapter.ViewHolder) row).actionButton.performClick();

        // The cast expects the androidx AlertDialog; a dialog of another class would fail here
        // with a ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The text is read through android.R.id.message, the view that holds an AlertDialog's
        // message.
        assertEquals(activity.getString(R.string.fan_item_adapter_set_message_b4b),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Still one user: opening the dialog alone must not take the blocked user out of the list.
        assertEquals(1, adapter.getUserList().getUsers().size());
    }

    @Test
    public void tappingAFriendInTheAtListHandsThemToTheAtPicker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppState2.currentUser = new LoginUser();
        BaseUser friend = new BaseUser();
        friend.setId(21);
        UserListResult users = new UserListResult();
        users.setUsers(new ArrayList<>(Arrays.asList(friend)));
        FanItemAdapter adapter = new FanItemAdapter(activity);
        adapter.setShowingType(FansFragment.SHOWING_TYPE.AT);
        adapter.setUserListResult(users);
        // The picker is only built, not created, so none of its lifecycle runs; it just needs to
        // exist as an EventBus subscriber.
        AtFriendActivity picker = Robolectric.buildActivity(AtFriendActivity.class).get();
        EventBus.getDefault().register(picker);
        try {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
            adapter.onBindViewHolder(row, 0);
            // Clicking the row itself, not a button, must reach the registered picker through the
            // bus; isFinishing turning true shows it got the friend and called finish.
            row.itemView.performClick();
            assertTrue(picker.isFinishing());
        } finally {
            EventBus.getDefault().unregister(picker);
        }
    }
}
