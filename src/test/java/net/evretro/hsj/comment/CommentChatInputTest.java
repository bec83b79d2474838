/*
 * Builds the comment input twice on a plain activity and checks that each build exposes a face
 * panel: once with no attribute set, once with chatInputStyle set to 1. A blank logged-in user is
 * placed in the static AppState2 field first and cleared after each test.
 */
package net.evretro.hsj.comment;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.LoginUser;

/** The comment input of a work and of the publish page builds, both styles with their face panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CommentChatInputTest {

    @After
    public void tearDown() {
        // currentUser is static, so it is reset here to keep this login from reaching later tests.
        AppState2.currentUser = null;
    }

    @Test
    public void bothInputStylesBuildWithTheirFacePanel() {
        AppState2.currentUser = new LoginUser();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(new CommentChatInput(activity, null).getFaceView());
        assertNotNull(new CommentChatInput(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.chatInputStyle, "1").build()).getFaceView());
    }
}
