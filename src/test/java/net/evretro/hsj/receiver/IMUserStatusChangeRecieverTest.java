/*
 * Calls the receiver's onReceive directly with a status-change intent that carries status 2. It
 * then reads the application's started-activity queue through the Robolectric shadow, to see
 * whether the status screen was launched and whether it received the status.
 */
package net.evretro.hsj.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.im.ImLoginManager;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.im.ui.IMUserStatusActivity;

/** Forced offline: the IM reports a status change and the user is shown the status page, unless
 * the app is already logging in again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class IMUserStatusChangeRecieverTest {

    @After
    public void tearDown() {
        // forceLogin lives on the shared ImLoginManager singleton, so it is reset here to keep a
        // true value from reaching later tests.
        ImLoginManager.getInstance().forceLogin = false;
    }

    @Test
    public void aStatusChangeOpensTheStatusPageUnlessALoginIsUnderWay() {
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(IMUserStatusChangeReciever.ACTION_USER_STATUS_CHANGE)
                .putExtra(IMUserStatusChangeReciever.EXTRA_STATUS, 2);

        new IMUserStatusChangeReciever().onReceive(app, change);

        // getNextStartedActivity takes the intent off the queue, so the later null check sees only
        // what the second onReceive started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IMUserStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(IMUserStatusChangeReciever.EXTRA_STATUS, 0));

        ImLoginManager.getInstance().forceLogin = true;
        new IMUserStatusChangeReciever().onReceive(app, change);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
