/*
 * Cancels the login that a logged-out VIP payment asks for, and checks the uncreated
 * MemberPayActivity's pay button, a plain TextView here, is enabled afterward.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;

/** Paying for VIP when logged out: the login asked for first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class LoginCallbackTest {

    @Test
    public void cancellingTheLoginLeavesThePayButtonUsable() {
        MemberPayActivity screen = Robolectric.buildActivity(MemberPayActivity.class).get();
        screen.button_pay = new TextView(screen);
        // The amounts 100 and 1 are only passed through to the listener.
        PayConfirmListener confirmed = new PayConfirmListener(screen, 100, 1);

        // onCancel is the path taken when the login is backed out of; the pay listener and retry
        // task are what it would resume on success.
        new LoginCallback(confirmed, new RetryPayTask(confirmed)).onCancel();

        assertTrue(screen.button_pay.isEnabled());
    }
}
