/*
 * Holds one switch that shows whether the current theme id equals the night mode's ordinal.
 * Flipping the switch stores the new theme id and posts a ThemeItem on EventHub, which open pages
 * can react to.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import net.evretro.hsj.R;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.utils.ThemeUtils;

import app.theme.ThemeItem;

import bus.EventHub;

/**
 * Night theme: turns the app's night mode on or off; the open pages switch at once.
 */
public class NightThemeActivity extends BaseActivity {
    public SwitchCompat nightSwitch;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NightThemeActivity.class));
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_night_theme);
    }

    @Override
    protected void initView() {
        nightSwitch = findViewById(R.id.night_theme_switch);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The check compares ordinals, so any theme id other than Night's shows the switch as off.
        nightSwitch.setChecked(ThemeUtils.getCurrentThemeId() == UiMode.Night.ordinal());
    }

    @Override
    protected void bindListener() {
        nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int themeId = isChecked ? UiMode.Night.ordinal() : UiMode.Normal.ordinal();
                // Only a real change is stored and posted, so checking the switch for the theme
                // already in use posts nothing.
                if (themeId != ThemeUtils.getCurrentThemeId()) {
                    ThemeUtils.setThemeById(themeId);
                    EventHub.getDefault().post(new ThemeItem(ThemeUtils.createThemeModel(themeId)));
                }
            }
        });
    }
}
