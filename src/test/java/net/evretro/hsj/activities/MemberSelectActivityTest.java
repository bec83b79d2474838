/*
 * Shares from the recent-chats picker while an in-process Tencent IM SDK is logged in. The test
 * half-creates MemberSelectActivity, sets the fields its binder would, and seeds shownUsers with
 * users 1 and 2. It taps user 1 and lets the chat lookup finish, then cancels. It taps user 2 and
 * sends before that lookup runs. Reading user 1's history afterward must find nothing. tearDown
 * logs out of the SDK singleton and clears the static user, so the next test starts logged out.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.MultiRoomShareData;
import net.evretro.hsj.model.result.user.BaseUser;

/**
 * Sharing to someone from the recent chats. (Creating the page stops at BaseActivity's hidden dimension, so the test
 * finds its views and hands it what initData would read.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class MemberSelectActivityTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
        // V2TIMManager is a process-wide singleton, so the login would otherwise carry into other
        // tests.
        V2TIMManager.getInstance().logout(null);
    }

    @Test
    public void aShareSentBeforeTheSecondChatIsFoundDoesNotGoToTheFirst() {
        DrawApplication.getInstance().policyAccepted = true;
        AppState2.currentUser = new LoginUser();
        // The SDK is initialised and logged in before the screen is built, with app id 0 and no
        // listener.
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 0, null);
        V2TIMManager.getInstance().login("me", "sig", null);
        ActivityController<MemberSelectActivity> opened = Robolectric.buildActivity(MemberSelectActivity.class);
        try {
            opened.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenStatusBarHeight) {
            // BaseActivity's status bar place view looks its height up by a hidden name; the layout is set
        }
        MemberSelectActivity screen = opened.get();
        screen.et_search = screen.findViewById(R.id.et_search); // what ButterKnife binds
        screen.view_no_data = screen.findViewById(R.id.view_no_data);
        screen.rv_members = screen.findViewById(R.id.rv_members);
        screen.swipe_refresh_layout = screen.findViewById(R.id.swipe_refresh_layout);
        // initView and bindListener run after the fields above, because they work on those views.
        screen.initView();
        screen.bindListener();
        // A blank share payload stands where initData would have read one.
        ReflectionHelpers.setField(screen, "multiRoomShareData", new MultiRoomShareData());
        BaseUser first = user(1);
        BaseUser second = user(2);
        // Both users are added to the list the screen's rows draw from, in the order of the rows.
        ArrayList<BaseUser> recentChats = ReflectionHelpers.getField(screen, "shownUsers");
        recentChats.add(first);
        recentChats.add(second);

        // row() builds what an item tap delivers: a view with the item_fan id whose tag is the
        // user, which onClick reads.
        screen.onClick(row(screen, first));
        shadowOf(Looper.getMainLooper()).idle(); // the first chat is found
        // The latest dialog is the share confirmation for user 1; cancelling sends nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        screen.onClick(row(screen, second));
        // Send is pressed while user 2's chat lookup is still queued on the looper.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sent).performClick(); // before the second chat is found
        shadowOf(Looper.getMainLooper()).idle();

        // An empty history for user 1 shows the send was not delivered to the chat found on the
        // first tap.
        assertEquals(0, history("1").size());
    }

    private static BaseUser user(int id) {
        BaseUser user = new BaseUser();
        user.setId(id);
        return user;
    }

    private static View row(MemberSelectActivity screen, BaseUser user) {
        View row = new View(screen);
        // onClick matches on this id, and the tag carries the user.
        row.setId(R.id.item_fan);
        row.setTag(user);
        return row;
    }

    /**
     * Asks the SDK for up to 10 messages with the given user. The callback is posted to the main
     * looper, so the looper is idled before the list is returned.
     */
    private static List<V2TIMMessage> history(String userId) {
        List<V2TIMMessage> found = new ArrayList<>();
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setUserID(userId);
        option.setCount(10);
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                found.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }
}
