package net.evretro.draw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.PreLoginActivity;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.LoginResult;

/**
 * An action that needs a login opens the login screens over the current page and waits for their
 * login. (The login request itself goes through ApiInterceptor, whose charset has a hidden name:
 * handing the login on ends there.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class LoginHelperTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void anActionThatNeedsALoginOpensTheLoginScreensAndWaits() {
        AppState2.currentUser = new LoginUser();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();

        LoginHelper.getInstance().requireLogin(new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess(LoginResult result) {
                answers.add("success");
            }

            @Override
            public void onFailed(String msg) {
                answers.add("failed");
            }
        });

        assertEquals(PreLoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(answers.isEmpty());
    }
}
