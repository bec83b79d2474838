/*
 * Shows two display switches whose checked states are seeded from ColorSettings in initView and
 * written back to it from onCheckedChanged. Switch ids are compared after unmasking through
 * unmaskShowSettingId, the same helper that restores the layout and TopBar ids.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import net.evretro.hsj.R;
import app.ColorSettings;
import net.evretro.hsj.view.TopBar;

public class PaintShowSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.switch_linear_sample)
    SwitchCompat switch_linear_sample;

    @BindView(R.id.switch_show_grid)
    SwitchCompat switch_show_grid;

    @Override
    protected void setActiContentView() {
        setContentView(unmaskShowSettingId(-1529357479));
    }

    @Override
    protected void initView() {
        ((TopBar) findViewById(unmaskShowSettingId(-1529687063))).setNavigationClickListener(null);
        // Seeds both switches before bindListener attaches this activity as their listener, so as
        // long as initView runs first these setChecked calls write nothing back.
        ColorSettings settings = ColorSettings.getInstance();
        switch_linear_sample.setChecked(settings.isLockEnabled());
        switch_show_grid.setChecked(settings.isRoundBrush());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener() {
        switch_linear_sample.setOnCheckedChangeListener(this);
        switch_show_grid.setOnCheckedChangeListener(this);
    }

    // Resource ids are stored XOR-masked; this restores the real id.
    private static int unmaskShowSettingId(int maskedId) {
        // Splits, XORs and rejoins the id like the other screens' helpers; only the lowest byte of
        // this constant affects the result.
        int[] bytes = {
                maskedId & 0xFF,
                (maskedId >> 8) & 0xFF,
                (maskedId >> 16) & 0xFF,
                (maskedId >> 24) & 0xFF
        };

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xCABE7EDB;
        }

        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ColorSettings settings = ColorSettings.getInstance();
        int id = buttonView.getId();
        // Ids are unmasked at call time: the first id writes the lock flag, the second writes the
        // round-brush flag, and any other id changes nothing.
        if (id != unmaskShowSettingId(-1529687376)) {
            if (id == unmaskShowSettingId(-1529687379)) {
                settings.setRoundBrush(isChecked);
            }
        } else {
            settings.setLockEnabled(isChecked);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
