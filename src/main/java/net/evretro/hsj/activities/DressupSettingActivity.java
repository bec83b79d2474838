package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.ThemeFragment;

/**
 * Dress-up: the app's themes (ThemeFragment: the built-in colour modes and the themes the server offers);
 * picking one applies it to the open pages.
 */
public class DressupSettingActivity extends BaseActivity {

    /** The page has one tab, the themes, whichever tab the caller names. */
    public static void start(Activity activity, int tab) {
        activity.startActivity(new Intent(activity, DressupSettingActivity.class));
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_dressup_setting);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dressup_theme_list, ThemeFragment.newInstance()).commit();
        }
    }

    @Override
    protected void bindListener() {
    }
}
