/*
 * Checks LoginGuard.redirectIfNotLoggedIn against AppState2.currentUser. With a user holding id 42
 * it returns false and starts nothing; after that same user logs out, it returns true and starts
 * PreLoginActivity from the given activity.
 */
package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.PreLoginActivity;
import net.evretro.hsj.model.LoginUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class LoginGuardTest {

    @Test
    public void loggedInUserPassesAndLoggedOutUserIsSentToLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUser user = new LoginUser();
        user.setId(42);
        // The user is kept in a local so loginOut below acts on the very object installed as the
        // current user.
        AppState2.currentUser = user;

        assertFalse(LoginGuard.redirectIfNotLoggedIn(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        user.loginOut();
        assertTrue(LoginGuard.redirectIfNotLoggedIn(activity));
        // getNextStartedActivity takes the recorded intent; the earlier null shows that the
        // logged-in pass started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
