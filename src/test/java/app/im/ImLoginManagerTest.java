/*
 * Checks how ImLoginManager.login reports back. With a fresh LoginUser, a failed IM login reaches
 * a user page registered on the default EventBus and shows the failure toast. With the SDK already
 * logged in as user 6, switching the current user to 7 with signature sig-7 ends with 7 logged in
 * and sig-7 still stored in Dictionary.
 */
package app.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.AppState2;
import app.window.RomDetector;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.activities.UserCenterActivity;
import net.evretro.hsj.model.LoginUser;
import net.evretro.draw.utils.ResourceHelper;

/** The chat login's result reaches the screens that wait for it: the user page tells of a failed login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ImLoginManagerTest {

    /**
     * currentUser is static app state, and both tests replace it.
     */
    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void aFailedChatLoginIsToldOnTheUserPage() {
        AppState2.currentUser = new LoginUser();
        // The activity is only built, not created, so none of its lifecycle runs; it takes part
        // here only as an EventBus subscriber.
        UserCenterActivity userPage = Robolectric.buildActivity(UserCenterActivity.class).get();
        EventBus.getDefault().register(userPage);
        try {
            ImLoginManager.getInstance().login(null);
            assertEquals(ResourceHelper.getString(R.string.login_im_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            // Unregistering in finally keeps this page off the shared bus for later tests, even
            // after a failed assertion.
            EventBus.getDefault().unregister(userPage);
        }
    }

    @Test
    public void signingInAsAnotherUserKeepsTheNewUsersChatSignature() {
        // what the ROM check finds on a phone whose system properties name no ROM (it runs a hidden command)
        RomDetector.cachedRomName = Build.MANUFACTURER.toUpperCase();
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 0, new V2TIMSDKConfig());
        // A session as user 6 is opened first, so the login below has to move off an existing
        // user.
        V2TIMManager.getInstance().login("6", "sig-6", null);
        shadowOf(Looper.getMainLooper()).idle();
        LoginUser user = new LoginUser();
        user.setId(7);
        AppState2.currentUser = user;
        Dictionary.INSTANCE.setmIMSignature("sig-7");

        ImLoginManager.getInstance().login(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("7", V2TIMManager.getInstance().getLoginUser());
        assertEquals("sig-7", Dictionary.INSTANCE.getImSignature());
    }
}
