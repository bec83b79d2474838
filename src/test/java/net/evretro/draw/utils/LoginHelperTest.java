package net.evretro.draw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.PreLoginActivity;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.LoginResult;

/**
 * An action that needs a login opens the login screens over the current page and waits for their
 * login. (The login request itself goes through ApiInterceptor, whose charset has a hidden name:
 * handing the login on ends there; so do the WeChat and ID-card logins, and the session sync in
 * PreLoginActivity.completeLogin, where both end: their tests start at its last step, finish. The login
 * screen is not created: BaseActivity.onCreate stops at the status bar height, whose name is hidden.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class LoginHelperTest {

    @After
    public void tearDown() {
        LoginHelper.answerPending(null);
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

    @Test
    public void aWeChatOrIdCardLoginAnswersTheWaitingCaller() {
        List<String> answers = new ArrayList<>();
        PreLoginActivity screen = openLoginScreensFor(answers);

        AppState2.currentUser = loggedIn(42);
        screen.finish(); // completeLogin's last step; its session sync before stops at the REST charset

        assertEquals(Arrays.asList("success 42"), answers);
    }

    @Test
    public void leavingTheLoginScreensLetsTheCallerGoAndALaterLoginRunsNoOldAction() {
        List<String> answers = new ArrayList<>();
        PreLoginActivity screen = openLoginScreensFor(answers);

        screen.onActivityResult(5103, Activity.RESULT_CANCELED, null);
        assertTrue(answers.isEmpty());
        screen.onBackPressed();
        assertEquals(Arrays.asList("cancel"), answers);

        PreLoginActivity later = Robolectric.buildActivity(PreLoginActivity.class).get();
        AppState2.currentUser = loggedIn(42);
        later.finish();
        assertEquals(Arrays.asList("cancel"), answers);
    }

    private static LoginUser loggedIn(int id) {
        LoginUser user = new LoginUser();
        user.setId(id);
        return user;
    }

    /** A logged-out user's action asks for a login; the login screens it opens. */
    private PreLoginActivity openLoginScreensFor(final List<String> answers) {
        AppState2.currentUser = new LoginUser();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.getInstance().requireLogin(new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess(LoginResult result) {
                answers.add("success " + result.getUser().getId());
            }

            @Override
            public void onFailed(String msg) {
                answers.add("failed");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });
        Intent next = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(PreLoginActivity.class, next).get();
    }
}
