package app.im;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.UserCenterActivity;
import net.evretro.hsj.model.LoginUser;
import net.evretro.draw.utils.ResourceHelper;

/** The chat login's result reaches the screens that wait for it: the user page tells of a failed login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ImLoginManagerTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void aFailedChatLoginIsToldOnTheUserPage() {
        AppState2.currentUser = new LoginUser();
        UserCenterActivity userPage = Robolectric.buildActivity(UserCenterActivity.class).get();
        EventBus.getDefault().register(userPage);
        try {
            ImLoginManager.getInstance().login(null);
            assertEquals(ResourceHelper.getString(R.string.login_im_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(userPage);
        }
    }
}
