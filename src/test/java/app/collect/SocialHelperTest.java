/*
 * Calls SocialHelper.openUserCenterDefault from a bare Robolectric activity and reads the outcome
 * through shadows: the next started intent and the count of toasts shown.
 */
package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.UserCenterActivity;

/** Opening another user's page: a real user id opens his page, an unknown one only says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class SocialHelperTest {

    @Test
    public void aUserPageOpensForAKnownIdOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Id 0 starts nothing and shows exactly one toast; the count covers the whole test so far,
        // so this check must come before any later toast.
        SocialHelper.openUserCenterDefault(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());

        // With id 31 the next started intent names UserCenterActivity.
        SocialHelper.openUserCenterDefault(activity, 31);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
    }
}
