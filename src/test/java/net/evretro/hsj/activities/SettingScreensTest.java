package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util3.AppPreferences;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.utils.ThemeUtils;

/** The settings screens that SettingActivity opens change what the rest of the app reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class SettingScreensTest {

    @Before
    public void setUp() {
        DrawApplication.getInstance().policyAccepted = true;
    }

    @Test
    public void adSettingDecidesWhetherSplashAdsArePersonalised() {
        AdsSettingActivity activity = Robolectric.buildActivity(AdsSettingActivity.class).setup().get();
        assertFalse(activity.personalizedSwitch.isChecked());

        activity.personalizedSwitch.setChecked(true);
        assertTrue(AppPreferences.isAdPreloadEnabled());

        activity.personalizedSwitch.setChecked(false);
        assertFalse(AppPreferences.isAdPreloadEnabled());
    }

    @Test
    public void nightThemeSwitchTurnsTheNightModeOnAndOff() {
        NightThemeActivity activity = Robolectric.buildActivity(NightThemeActivity.class).setup().get();

        activity.nightSwitch.setChecked(true);
        assertEquals(UiMode.Night.ordinal(), ThemeUtils.getCurrentThemeId());

        activity.nightSwitch.setChecked(false);
        assertEquals(UiMode.Normal.ordinal(), ThemeUtils.getCurrentThemeId());
    }
}
