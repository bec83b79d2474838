/*
 * Shows the paint settings screen: initView seeds switches and a strength slider from the
 * ColorSettings object held in settings, and bindListener wires them so each change is written
 * back to it. Rows that open other screens go through onClick, and the watermark row passes a
 * login check and then a VIP check before the watermark editor starts. If the login check sends
 * the user away, onActivityResult resumes the watermark flow when request code 2001 returns
 * RESULT_OK. The @BindView fields are assigned by PaintSettingActivity_ViewBinding, while the four
 * private switches are found by masked id in initView, which must run before bindListener uses
 * them.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.ColorSettings;
import net.evretro.idea.events.FlagEvent;
import app.collect.LoginGuard;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.watermark.WaterMarkSettingActivity;

import org.greenrobot.eventbus.EventBus;

public class PaintSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Assigned in initView through findViewById with a masked id, not by the binding class, so it
     * stays null until initView has run.
     */
    private SwitchCompat switchRedoUndoLeft;
    private SwitchCompat switchTwoFingersUndo;
    private SwitchCompat switchThreeFingersRedo;
    private SwitchCompat switchPressureSensitive;
    @BindView(R.id.switch_canvas_can_rotate)
    SwitchCompat switch_canvas_can_rotate;
    @BindView(R.id.switch_auto_show_rate_view)
    SwitchCompat switch_auto_show_rate_view;
    @BindView(R.id.paint_setting_pickcolor)
    View paint_setting_pickcolor;
    @BindView(R.id.paint_setting_show)
    View paint_setting_show;
    @BindView(R.id.paint_setting_pressure)
    View paint_setting_pressure;
    @BindView(R.id.paint_setting_watermark)
    View paint_setting_watermark;
    @BindView(R.id.paint_setting_key)
    View paint_setting_key;
    @BindView(R.id.touguangtai_sb)
    CustomSeekbar touguangtai_sb;
    @BindView(R.id.touguangtai_value)
    TextView touguangtai_value;
    @BindView(R.id.high_quality_gif)
    SwitchCompat high_quality_gif;
    /**
     * Read once when the activity is constructed; initView seeds every control from it and every
     * listener writes back to it.
     */
    private final ColorSettings settings = ColorSettings.getInstance();


    @Override
    protected void setActiContentView() {
        // The layout constant is kept masked and is not a usable resource id until
        // unmaskPaintSettingId restores it.
        setContentView(unmaskPaintSettingId(-1813975955));
    }

    @Override
    protected void initView() {
        ((TopBar) findViewById(unmaskPaintSettingId(-1813650210))).setNavigationClickListener(null);
        switchRedoUndoLeft = findViewById(unmaskPaintSettingId(-1813650018));
        switchTwoFingersUndo = findViewById(unmaskPaintSettingId(-1813650017));
        switchThreeFingersRedo = findViewById(unmaskPaintSettingId(-1813650025));
        switchPressureSensitive = findViewById(unmaskPaintSettingId(-1813650027));

        // Listeners are attached only in bindListener, so as long as initView runs first these
        // setChecked calls do not trigger onCheckedChanged and write nothing back.
        switchRedoUndoLeft.setChecked(settings.isGridEnabled());
        switch_canvas_can_rotate.setChecked(settings.isSmoothEnabled());
        switch_auto_show_rate_view.setChecked(settings.isRotateEnabled());
        switchTwoFingersUndo.setChecked(settings.isCursorVisible());
        high_quality_gif.setChecked(settings.isSmartFill());
        switchThreeFingersRedo.setChecked(settings.isUseAlpha());
        switchPressureSensitive.setChecked(settings.isMoveEnabled());

        // The slider runs from 0 to 100 and shows the strength scale as a percentage; a stored
        // scale of 0.456 becomes (int) 45.6 = 45, because the cast truncates.
        touguangtai_sb.setMax(100);
        float ww = this.settings.getStrengthScale();
        touguangtai_sb.setProgress((int) (ww * 100));
        // The label is built from getProgress() rather than from ww, so it matches the value the
        // slider actually holds, followed by the decrypted suffix.
        touguangtai_value.setText(touguangtai_sb.getProgress() + StringDecrypter.decrypt("TQ=="));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener() {
        // This switch gets its own PaintSettingCheckListener; every other switch below shares this
        // activity's onCheckedChanged.
        switchRedoUndoLeft.setOnCheckedChangeListener(new PaintSettingCheckListener(this));
        switch_canvas_can_rotate.setOnCheckedChangeListener(this);
        paint_setting_watermark.setOnClickListener(this);

        paint_setting_pressure.setOnClickListener(this);
        paint_setting_show.setOnClickListener(this);
        paint_setting_pickcolor.setOnClickListener(this);
        switch_auto_show_rate_view.setOnCheckedChangeListener(this);

        switchTwoFingersUndo.setOnCheckedChangeListener(this);

        switchThreeFingersRedo.setOnCheckedChangeListener(this);
        switchPressureSensitive.setOnCheckedChangeListener(this);
        high_quality_gif.setOnCheckedChangeListener(this);

        paint_setting_key.setOnClickListener(this);

        touguangtai_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the thumb while dragging; nothing is saved here.
                touguangtai_value.setText(touguangtai_sb.getProgress() + StringDecrypter.decrypt("TQ=="));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving happens once, when the drag ends; 1.0f forces float division, so progress
                // 45 is stored as 0.45f, where integer division would give 0.
                settings.setStrengthScale(seekBar.getProgress() * 1.0f / 100.0f);
            }
        });
    }

    /**
     * Stores the switch state as the grid flag, the same flag initView reads to seed
     * switchRedoUndoLeft.
     */
    public void onCompoundSwitched(CompoundButton button, boolean checked) {
        settings.setGridEnabled(checked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 2001 is the request code onClick hands to LoginGuard for the watermark row, so
                // this runs the same VIP check and editor launch that a user who passes the check
                // gets directly.
                case 2001:
                    openWatermarkSettings();
                    break;
            }
        }
    }

    // Resource ids are stored XOR-masked; this restores the real id.
    private static int unmaskPaintSettingId(int maskedId) {
        // Splits the id into four bytes, lowest first; the 0xFF masks discard the sign bits of the
        // arithmetic shift, so negative masked ids work.
        int[] bytes = {
                maskedId & 0xFF,
                (maskedId >> 8) & 0xFF,
                (maskedId >> 16) & 0xFF,
                (maskedId >> 24) & 0xFF
        };

        for (int i = 0; i < bytes.length; i++) {
            // The constant is a full int, but each byte is masked back to eight bits when
            // reassembled, so only its lowest byte has any effect and that same byte is XORed into
            // all four.
            bytes[i] ^= 0xB33313EC;
        }

        // Rejoins the bytes in the order they were split, so the result differs from the input
        // only by the XOR.
        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }

    private void openWatermarkSettings() {
        // Users who fail this check get the VIP dialog, and the editor is not opened.
        if (VipHelper.isVip()) {
            WaterMarkSettingActivity.startFromActivity(
                    this,
                    null,
                    2,
                    unmaskPaintSettingId(-1813713814),
                    2,
                    720,
                    405);
        } else {
            VipHelper.showVipRequiredDialog(this, 5);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Matches the sender by its R.id constant; each case writes the new state into one
        // ColorSettings flag, and an id with no case is ignored.
        switch (compoundButton.getId()) {
            case R.id.switch_redo_undo_left:
                settings.setCursorVisible(b);
                break;
            case R.id.switch_canvas_can_rotate:
                // Besides storing the flag, the new state is posted as a FlagEvent on the default
                // EventBus, so any subscriber for that event is notified.
                FlagEvent rotate = new FlagEvent(b);
                EventBus.getDefault().post(rotate);
                settings.setSmoothEnabled(b);
                break;
            case R.id.switch_auto_show_rate_view:
                settings.setRotateEnabled(b);
                break;
            case R.id.switch_two_fingers_undo:
                settings.setUseAlpha(b);
                break;
            case R.id.switch_three_fingers_redo:
                settings.setMoveEnabled(b);
                break;
            case R.id.high_quality_gif:
                settings.setSmartFill(b);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.paint_setting_pressure:
                startActivity(new Intent(this, PencilSettingActivity.class));
                break;
            case R.id.paint_setting_show:
                startActivity(new Intent(this, PaintShowSettingActivity.class));
                break;
            case R.id.paint_setting_pickcolor:
                startActivity(new Intent(this, PickColorSettingActivity.class));
                break;
            case R.id.paint_setting_watermark:
                // A false result opens the watermark flow at once; a true result leaves it to
                // onActivityResult with request code 2001.
                if (!LoginGuard.redirectIfNotLoggedInForResult(mActivity, 2001)) {
                    openWatermarkSettings();
                }
                break;
            case R.id.paint_setting_key:
                startActivity(new Intent(this, KeySettingActivity.class));
                break;
        }
    }
}
