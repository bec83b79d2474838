/*
 * Lets the user toggle two ColorSettings flags, antialias and save-enabled, with two switches, and
 * opens an explanatory dialog from a tips view. initView copies the current flags into the
 * switches before bindListener attaches the listeners. The second switch is enabled only while the
 * first is on. Turning the second switch on while a stored preference flag (default true) is set
 * shows a dialog. Its buttons can keep the switch on, store false for that flag, or turn the
 * switch back off.
 */
package net.evretro.hsj.activities;

import app.util3.AppPreferences;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import net.evretro.hsj.StringDecrypter;
import app.ColorSettings;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.hsj.view.TopBar;

/**
 * 配置电容笔压力敏感功能
 */
public class PencilSettingActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    SwitchCompat switch_pressure;
    SwitchCompat switch_only_pencil;
    View view_only_pencil_tips;

    /**
     * This is the shared ColorSettings instance. The listeners write changes straight into it, and
     * this activity has no separate save step.
     */
    private ColorSettings settings = ColorSettings.getInstance();

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        TopBar topBar = findViewById(unscrambleInt(226196032));
        topBar.setNavigationClickListener(null);
        // Listeners are not attached yet, so these setChecked calls only show the stored state and
        // write nothing back.
        switch_pressure.setChecked(settings.isAntialias());
        switch_only_pencil.setChecked(settings.isSaveEnabled());
        // There is no else branch, so when the first flag is on, the second switch keeps whatever
        // enabled state it already has.
        if (!settings.isAntialias()) {
            switch_only_pencil.setEnabled(false);
        }
    }

    @Override
    protected void bindListener() {
        view_only_pencil_tips.setOnClickListener(this);
        switch_pressure.setOnCheckedChangeListener(this);
        switch_only_pencil.setOnCheckedChangeListener(this);
    }


    /**
     * This is the method-reference target for the dialog's negative button. Unchecking the switch
     * fires onCheckedChanged again with false, which clears isSaveEnabled and skips the dialog.
     */
    public void onOnlyPencilDialogDismissed(final DialogInterface dialog, final int which) {
        switch_only_pencil.setChecked(false);
    }


    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final int id = buttonView.getId();

        if (id == unscrambleInt(226196252)) {
            // The flag is written before the dialog appears, so it is already true while the
            // dialog shows. Cancelling the dialog with back or an outside tap leaves it on.
            settings.setSaveEnabled(isChecked);
            // A missing preference reads as true, so the dialog keeps appearing until the neutral
            // button stores false.
            final boolean isFirstTimeOpen = AppPreferences.getBooleanByKey(StringDecrypter.decrypt(""), true);
            if (isFirstTimeOpen && isChecked) {
                new AlertDialog.Builder(this)
                        .setTitle(unscrambleInt(224620672))
                        .setCancelable(true)
                        .setMessage(unscrambleInt(224622324))
                        .setPositiveButton(unscrambleInt(224622027), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                settings.setSaveEnabled(true);
                            }
                        })
                        .setNeutralButton(unscrambleInt(224622096),
                                (dialog, which) -> AppPreferences.setBooleanByKeyB(StringDecrypter.decrypt(""), false))
                        .setNegativeButton(unscrambleInt(224621185), this::onOnlyPencilDialogDismissed)
                        .create()
                        .show();
            }
        } else if (id == unscrambleInt(226196226)) {
            // Toggling this flag enables or disables the second switch without changing its
            // checked state or isSaveEnabled.
            settings.setAntialias(isChecked);
            if (!isChecked) {
                switch_only_pencil.setEnabled(false);
            } else {
                switch_only_pencil.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Only the tips view is registered with this listener, so clicks with other ids do
        // nothing.
        if (id == unscrambleInt(226197104)) {
            new AlertDialog.Builder(this)
                    .setTitle(unscrambleInt(224620672))
                    .setCancelable(true)
                    .setMessage(unscrambleInt(224622325))
                    .setPositiveButton(unscrambleInt(224622027), null)
                    .create()
                    .show();
        }

    }

    @Override
    protected void setActiContentView() {
        setContentView(unscrambleInt(226390772));
    }

    /**
     * Each of the four bytes is XORed with the key's low byte, 0x72, so decoding a value twice
     * returns the original.
     */
    private static int unscrambleInt(int input) {
        int[] intArray = new int[4];
        intArray[3] = (input >> 24) & 0xFF;
        intArray[2] = (input >> 16) & 0xFF;
        intArray[1] = (input >> 8) & 0xFF;
        intArray[0] = input & 0xFF;
        int keyValue = 0x2DF94772;
        for (int i = 0; i < intArray.length; i++) {
            intArray[i] ^= keyValue;
        }
        return (intArray[0] & 0xFF) | ((intArray[1] & 0xFF) << 8) | ((intArray[2] & 0xFF) << 16) | ((intArray[3] & 0xFF) << 24);
    }
}
