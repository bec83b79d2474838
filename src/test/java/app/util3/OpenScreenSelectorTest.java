/*
 * Checks which open screen pickOpenScreen returns from the list stored in preferences. If the
 * user's profile carries an opt-in item of type 78, it returns the screen whose id the user saved.
 * Otherwise it returns the screen with defaultImage 1, or null if there is none. tearDown clears
 * only the current user.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.AppState2;
import app.text.TextCodec;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.OpenScreenModel;
import net.evretro.hsj.model.result.user.HHUser;

/** The splash shows the open-screen image the user chose, else the one marked as default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class OpenScreenSelectorTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    /**
     * Going by the expectations below, defaultImage 1 marks the default screen and 0 marks an
     * ordinary one.
     */
    private static OpenScreenModel screen(int id, int defaultImage) {
        OpenScreenModel model = new OpenScreenModel();
        model.setId(id);
        model.setDefaultImage(defaultImage);
        return model;
    }

    /**
     * With ownScreens true, the profile gets one type 78 item with a value; with false, the
     * profile is empty. Each call replaces the current user.
     */
    private static void login(boolean ownScreens) {
        LoginUser user = new LoginUser();
        user.setId(9);
        ArrayList<HHUser.UserPrivateItem> profile = new ArrayList<>();
        if (ownScreens) {
            HHUser.UserPrivateItem item = new HHUser.UserPrivateItem();
            item.setType(78);
            item.setVal(TextCodec.decode(""));
            profile.add(item);
        }
        user.setProfile(profile);
        AppState2.currentUser = user;
    }

    @Test
    public void theChosenScreenWinsOverTheDefaultOnlyWhenTheUserOptedIn() {
        // what OpenScreenActivity keeps after fetching the list and saving the user's choice
        AppPreferences.setStringByKey(TextCodec.decode(""),
                JsonUtils.toJsonString(new ArrayList<>(Arrays.asList(screen(3, 1), screen(5, 0)))));
        login(true);
        // The choice is saved after login, since it is scoped to the user, and the id is stored as
        // the string 5.
        AppPreferences.setUserScopedStringB("5");

        assertEquals(5, OpenScreenSelector.pickOpenScreen().getId());

        login(false);
        // The same id is saved, but without the opt-in item the default screen 3 wins.
        AppPreferences.setUserScopedStringB("5");
        assertEquals(3, OpenScreenSelector.pickOpenScreen().getId());

        AppPreferences.setStringByKey(TextCodec.decode(""),
                JsonUtils.toJsonString(new ArrayList<>(Arrays.asList(screen(5, 0)))));
        // With only a non-default screen stored and no opt-in, nothing qualifies and the result is
        // null.
        assertNull(OpenScreenSelector.pickOpenScreen());
    }

    @Test
    public void aNullOptInValueShowsTheDefaultScreen() {
        AppPreferences.setStringByKey(TextCodec.decode(""),
                JsonUtils.toJsonString(new ArrayList<>(Arrays.asList(screen(3, 1), screen(5, 0)))));
        login(false);
        HHUser.UserPrivateItem unset = new HHUser.UserPrivateItem();
        unset.setType(78);
        // A type 78 item whose value was never set must count as not opted in, so the default
        // screen 3 is picked.
        AppState2.currentUser.getProfile().add(unset);

        assertEquals(3, OpenScreenSelector.pickOpenScreen().getId());
    }
}
