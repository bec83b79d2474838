/*
 * Shows one switch for whether ads may be personalised. On open, the stored flag is read into the
 * switch, and each toggle writes the new state straight back under the same key, so the preference
 * and the switch stay in step without a save step.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import net.evretro.hsj.R;

import app.text.TextCodec;
import app.util3.AppPreferences;

/**
 * Ad settings: whether the ads may be personalised.
 */
public class AdsSettingActivity extends BaseActivity {
    /**
     * Preferences key shared by the read in initData and the write in the switch listener; both
     * must use this same constant or they would read and write different entries.
     */
    public static final String KEY_AD_PERSONALIZED = TextCodec.decryptText("");

    public SwitchCompat personalizedSwitch;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdsSettingActivity.class));
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_ads_setting);
    }

    @Override
    protected void initView() {
        personalizedSwitch = findViewById(R.id.ads_personalized_switch);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The switch starts from the stored preference rather than from any checked state set in
        // the layout.
        personalizedSwitch.setChecked(AppPreferences.isFlagByKeySuffix(KEY_AD_PERSONALIZED));
    }

    @Override
    protected void bindListener() {
        personalizedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists on every change, so leaving the page needs no further action to keep
                // the choice.
                AppPreferences.setBooleanByKey(isChecked, KEY_AD_PERSONALIZED);
            }
        });
    }
}
