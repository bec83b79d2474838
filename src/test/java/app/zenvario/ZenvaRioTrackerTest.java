/*
 * Checks the youth-mode time limit end to end: a logged-in user carries a youth-mode profile
 * entry, the shared usage tracker is given a session that began more than the limit ago, and the
 * limit check must start the hint activity. The same check then runs again with youth mode off and
 * must start nothing. The user lives in AppState2.currentUser and the tracker is a singleton, so
 * the test logs in before it starts the session.
 */
package app.zenvario;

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

import java.util.ArrayList;

import app.AppState2;
import app.draft.db.AppUsedTimeTracker;
import app.text.TextCodec;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.FangchenmiHintActivity;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.user.HHUser;

/** Youth mode's time limit: past an hour of use the hint screen blocks the app; without youth mode nothing does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ZenvaRioTrackerTest {

    @After
    public void tearDown() {
        // Clears the static user so that later tests in the same process do not inherit this
        // login.
        AppState2.currentUser = null;
    }

    private static void login(int id, String youth) {
        LoginUser user = new LoginUser();
        user.setId(id);
        HHUser.UserPrivateItem item = new HHUser.UserPrivateItem();
        // The youth-mode value goes in a type-17 entry, which is the user's only profile entry.
        item.setType(17);
        item.setVal(youth);
        ArrayList<HHUser.UserPrivateItem> profile = new ArrayList<>();
        profile.add(item);
        user.setProfile(profile);
        AppState2.currentUser = user;
    }

    @Test
    public void anHourOfUseInYouthModeShowsTheTimeLimitHint() {
        Application app = RuntimeEnvironment.getApplication();
        ZenvaRioTracker tracker = ZenvaRioTracker.getInstance();
        AppUsedTimeTracker usage = tracker.getLimitManager();

        login(41, TextCodec.decryptText("")); // the value the youth-mode writers store
        usage.startSession();
        // Backdates user 41's session start by the limit plus one minute, so the used time is over
        // the limit however fast the test runs.
        usage.getItem(41).setBegin_time(System.currentTimeMillis() - AppUsedTimeTracker.exceedDuration - 60000);
        usage.accumulateUsedTime();
        tracker.checkZenvaRioHint();

        Intent hint = shadowOf(app).getNextStartedActivity();
        assertEquals(FangchenmiHintActivity.class.getName(), hint.getComponent().getClassName());
        // The default 0 makes a missing extra fail as well as a wrong value.
        assertEquals(1, hint.getIntExtra(StringDecrypter.decrypt(""), 0));

        // Same user and same used time; only the mode changes, so only the mode decides whether a
        // hint appears.
        login(41, "0");
        tracker.checkZenvaRioHint();
        // Null means no activity was started after the hint, which getNextStartedActivity already
        // took.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
