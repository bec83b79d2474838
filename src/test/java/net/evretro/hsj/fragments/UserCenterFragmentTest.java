/*
 * Drives UserCenterFragment inside a Robolectric activity with AppState2.currentUser set, then
 * reads its bound views, clicks its settings row and checks which activity it starts. It then adds
 * a profile item of type 17 to the same user and calls bindUserInfo again, expecting the wallet
 * and feedback rows to be hidden. tearDown resets the static current user so other tests do not
 * see it.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.AppState2;
import app.text.TextCodec;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.SettingActivity;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.user.HHUser;

/** The "mine" tab: it shows the logged-in user, opens the settings, and hides the wallet and
 * feedback from a user in youth mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class UserCenterFragmentTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void theTabShowsTheUserAndOpensTheSettings() {
        LoginUser user = new LoginUser();
        user.setId(8);
        user.setNick("ann");
        user.setFansCount(12);
        // An empty, mutable profile list: the youth item is later added to this same list, so the
        // second bind sees it.
        user.setProfile(new ArrayList<>());
        // Set before the fragment is added, because the first assertions run before the test hands
        // the user to the fragment in any other way.
        AppState2.currentUser = user;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserCenterFragment tab = new UserCenterFragment();
        // commitNow runs the fragment through view creation at once, so its view fields are filled
        // by the following assertions.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        assertEquals("ann", tab.nickText.getText().toString());
        assertEquals("12", tab.fansCountText.getText().toString());
        // With no type 17 item in the profile yet, the wallet row is visible.
        assertEquals(View.VISIBLE, tab.walletItem.getVisibility());

        tab.getView().findViewById(R.id.settingItem).performClick();
        // getNextStartedActivity returns the intent that the click started from the host.
        assertEquals(SettingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        HHUser.UserPrivateItem youth = new HHUser.UserPrivateItem();
        youth.setType(17);
        youth.setVal(TextCodec.decryptText("")); // the value the youth-mode writers store
        user.getProfile().add(youth);
        // Rebinding the same user object applies the changed profile without recreating the
        // fragment.
        tab.bindUserInfo(user);
        assertEquals(View.GONE, tab.walletItem.getVisibility());
        assertEquals(View.GONE, tab.feedbackItem.getVisibility());
    }
}
