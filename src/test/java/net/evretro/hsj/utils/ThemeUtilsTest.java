/*
 * Stores a theme while a given user id is the current user, then clears the in-memory cache, so
 * each getCurrentThemeId reads the stored choice again for whoever is logged in.
 */
package net.evretro.hsj.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.theme.UiMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ThemeUtilsTest {

    /**
     * Replaces the static current user, the value the per-user theme lookup depends on here.
     */
    private static void login(int id) {
        LoginUser user = new LoginUser();
        user.setId(id);
        AppState2.currentUser = user;
    }

    @Test
    public void chosenThemeIsKeptPerUserAcrossACacheReset() {
        login(5);
        ThemeUtils.setThemeById(UiMode.PINK.ordinal());
        ThemeUtils.clearThemeCache();
        assertEquals(UiMode.PINK.ordinal(), ThemeUtils.getCurrentThemeId());

        // User 6 never chose a theme and gets Normal; switching back to 5 shows that PINK was
        // kept.
        login(6);
        ThemeUtils.clearThemeCache();
        assertEquals(UiMode.Normal.ordinal(), ThemeUtils.getCurrentThemeId());

        login(5);
        ThemeUtils.clearThemeCache();
        assertEquals(UiMode.PINK.ordinal(), ThemeUtils.getCurrentThemeId());
    }
}
