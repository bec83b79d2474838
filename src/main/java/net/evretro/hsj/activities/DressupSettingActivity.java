package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.theme.ThemeModel;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.utils.ThemeUtils;

import app.theme.ThemeItem;

import bus.EventHub;

/**
 * Dress-up: the app's themes (the built-in colour modes and the themes the server offers); picking one
 * applies it to the open pages.
 */
public class DressupSettingActivity extends BaseActivity {
    public LinearLayout themeList;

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
        themeList = findViewById(R.id.dressup_theme_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ArrayList<ThemeModel> themes = new ArrayList<>();
        for (int id = 0; id <= UiMode.Green.ordinal(); id++) {
            themes.add(ThemeUtils.createThemeModel(id));
        }
        ThemeUtils.loadThemeList();
        for (ThemeModel model : ThemeUtils.themeList) {
            if (model.getId() > UiMode.Green.ordinal()) {
                themes.add(model);
            }
        }
        int current = ThemeUtils.getCurrentThemeId();
        for (final ThemeModel model : themes) {
            TextView item = new TextView(this);
            item.setText(model.getName());
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setMinHeight(getResources().getDimensionPixelSize(R.dimen.dressup_item_height));
            item.setSelected(model.getId() == current);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTheme(model);
                }
            });
            themeList.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void bindListener() {
    }

    public void selectTheme(ThemeModel model) {
        ThemeUtils.saveCurrentTheme(model);
        EventHub.getDefault().post(new ThemeItem(model));
        finish();
    }
}
