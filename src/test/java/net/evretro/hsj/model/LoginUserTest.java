/*
 * Covers two LoginUser behaviours. combineProfile merges a list of profile items into the saved
 * ones, replacing an item of the same type rather than adding a second, and checkHasOpenYouth then
 * reads the replaced value. setStatus(1) on the current user reaches a SubscriptionFragment
 * registered on the default EventBus, which takes the user's id.
 */
package net.evretro.hsj.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import net.evretro.hsj.fragments.SubscriptionFragment;
import net.evretro.hsj.model.result.user.HHUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.AppState2;

@RunWith(RobolectricTestRunner.class)
public class LoginUserTest {

    @Test
    public void combiningAProfileReplacesItemsOfTheSameType() {
        LoginUser user = new LoginUser();
        ArrayList<HHUser.UserPrivateItem> saved = new ArrayList<>();
        // Type 17 is the youth item, here with value 1; type 5 is an unrelated item that must
        // survive the merge.
        saved.add(item(17, "1"));
        saved.add(item(5, "2"));
        user.setProfile(saved);

        ArrayList<HHUser.UserPrivateItem> changed = new ArrayList<>();
        changed.add(item(17, "0"));
        // Only type 17 is in the change, so the result still has two items, with 17 now holding 0,
        // which checkHasOpenYouth reads as off.
        user.combineProfile(changed);

        assertEquals(2, user.getProfile().size());
        assertFalse(user.checkHasOpenYouth());
    }

    /** Logging in sets status 1; the subscription list then loads the logged-in user's topics. */
    @Test
    public void loggingInReachesTheSubscriptionList() {
        LoginUser user = new LoginUser();
        user.setId(7);
        // AppState2 is static, so the user is reset in finally together with the unregister.
        AppState2.currentUser = user;
        SubscriptionFragment subscriptions = new SubscriptionFragment();
        EventBus.getDefault().register(subscriptions);
        try {
            // The change is delivered to the registered fragment before setStatus returns, as the
            // very next assertion needs.
            user.setStatus(1);
            assertEquals(7, subscriptions.userId);
        } finally {
            EventBus.getDefault().unregister(subscriptions);
            AppState2.currentUser = null;
        }
    }

    private static HHUser.UserPrivateItem item(int type, String val) {
        HHUser.UserPrivateItem item = new HHUser.UserPrivateItem();
        item.setType(type);
        item.setVal(val);
        return item;
    }
}
