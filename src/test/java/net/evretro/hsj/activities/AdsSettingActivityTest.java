package net.evretro.hsj.activities;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util3.AppPreferences;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;

/** Ad settings: the personalised-ads switch is what the splash screen hands its ad sources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class AdsSettingActivityTest {

    @Test
    public void turningOnPersonalisedAdsReachesTheSplashAds() {
        // onCreate stops at a hidden resource in BaseActivity; the switch is bound as bindListener binds it.
        AdsSettingActivity settings = Robolectric.buildActivity(AdsSettingActivity.class).get();
        settings.personalizedSwitch = new SwitchCompat(new ContextThemeWrapper(settings, R.style.AppTheme));
        settings.bindListener();

        settings.personalizedSwitch.setChecked(true);

        // FlashActivity.loadAdScopes hands this to every ad source as supportPersonalized.
        assertTrue(AppPreferences.isAdPreloadEnabled());
    }
}
