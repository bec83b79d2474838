/*
 * Lets the user pick one of seven UI themes or have the theme follow the system, and paints the
 * screen to match. initView marks the radio button for the stored theme id and locks the paid
 * themes for non-VIP users. It also registers view-to-attribute bindings and ThemeApplier setters
 * with a ThemeHelper.ThemeBuilder and stores the result in mColorful. A row tap in onClick stores
 * the new id and turns the follow-system switch off. It then plays a fade over a snapshot of the
 * old screen and posts a ThemeItem on EventBus. onUiModeChange re-syncs the radio marks, and the
 * EventBus registration made at content-view time is undone in onDestroy.
 */
package net.evretro.hsj.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.ThemeApplier;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.UiMode;
import app.theme.ThemeItem;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.utils.ThemeUtils;
import app.util3.AppPreferences;
import net.evretro.hsj.view.TopBar;

public class ThemeSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Preference key under which onClick stores the ordinal of the last chosen theme other than
     * Night.
     */
    public static final String themeKey = StringDecoder.decode("");

    @BindView(R.id.rootview)
    View rootview;
    @BindView(R.id.topBar)
    TopBar topBar;
    //变色
    @BindView(R.id.rl_default)
    RelativeLayout rl_default;
    /**
     * Each row maps to one radio button in onClick: rl_default to 1, rl_night to 2, rl_danqing to
     * 3, rl_qiuhao to 4, rl_pink to 5, rl_blue to 6, rl_green to 7.
     */
    @BindView(R.id.rl_night)
    RelativeLayout rl_night;
    @BindView(R.id.rl_pink)
    RelativeLayout rl_pink;
    @BindView(R.id.rl_blue)
    RelativeLayout rl_blue;
    @BindView(R.id.rl_green)
    RelativeLayout rl_green;
    @BindView(R.id.rl_danqing)
    RelativeLayout rl_danqing;
    @BindView(R.id.rl_qiuhao)
    RelativeLayout rl_qiuhao;
    /**
     * Radio buttons 1 to 7 stand for Normal, Night, DANQING, QIUHAO, PINK, BLUE and Green, in that
     * order. Code sets them, and buttons 3 to 7 are disabled for non-VIP users.
     */
    @BindView(R.id.radioButton_1)
    AppCompatRadioButton radioButton_1;
    @BindView(R.id.radioButton_2)
    AppCompatRadioButton radioButton_2;
    @BindView(R.id.radioButton_3)
    AppCompatRadioButton radioButton_3;
    @BindView(R.id.radioButton_4)
    AppCompatRadioButton radioButton_4;
    @BindView(R.id.radioButton_5)
    AppCompatRadioButton radioButton_5;
    @BindView(R.id.radioButton_6)
    AppCompatRadioButton radioButton_6;
    @BindView(R.id.radioButton_7)
    AppCompatRadioButton radioButton_7;

    /**
     * Shown only to non-VIP users, and any of the five opens VipCenterActivity from onClick.
     */
    @BindView(R.id.open_vip_1)
    Button open_vip_1;
    @BindView(R.id.open_vip_2)
    Button open_vip_2;
    @BindView(R.id.open_vip_3)
    Button open_vip_3;
    @BindView(R.id.open_vip_4)
    Button open_vip_4;
    @BindView(R.id.open_vip_5)
    Button open_vip_5;

    /**
     * Mirrors the flag read by AppPreferences.isUserScopedFlagA and written by
     * AppPreferences.setUserScopedFlag.
     */
    @BindView(R.id.switch_follow_system)
    SwitchCompat switch_follow_system;

    @Override
    protected void setActiContentView() {
        // The registration here is paired with the unregister in onDestroy.
        setContentView(R.layout.activity_theme_setting);
        EventBus.getDefault()
                .register(this);
    }

    //取消标记
    private void uncheckAllThemes() {
        // Callers clear all seven before checking one, so that only the matching theme stays
        // marked.
        radioButton_1.setChecked(false);
        radioButton_2.setChecked(false);
        radioButton_3.setChecked(false);
        radioButton_4.setChecked(false);
        radioButton_5.setChecked(false);
        radioButton_6.setChecked(false);
        radioButton_7.setChecked(false);
    }

    /**
     * Takes the decor view's drawing cache as a bitmap and lays it over the whole window in a
     * clickable ImageView, which soaks up touches during the fade. It then animates one float
     * property of that overlay from 1 to 0 over 500 ms. onClick calls it before posting the
     * ThemeItem, so the snapshot is taken before listeners of that event react.
     */
    private void animateThemeChange() {
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        decorView.buildDrawingCache();
        final Bitmap bitmap = decorView.getDrawingCache();
        final ImageView imageView = new ImageView(this);
        imageView.setClickable(true);
        imageView.setImageBitmap(bitmap);
        // -1 is MATCH_PARENT in both directions, so the overlay covers the full window.
        decorView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, StringDecoder.decode(""), 1f, 0f);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The bitmap is dropped and the drawing cache disabled before the overlay
                        // is removed, so neither stays referenced once the fade ends.
                        imageView.setImageBitmap(null);
                        decorView.setDrawingCacheEnabled(false);
                        decorView.removeView(imageView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
        objectAnimator.start();
    }

    /**
     * Builds a fresh drawable for each of the five buttons with this activity as context. It runs
     * in initView and again in onUiModeChange after a theme change.
     */
    private void updateVipBackgrounds() {
        open_vip_1.setBackgroundDrawable(
                DrawableFactory.createDefaultButtonDrawable(this));
        open_vip_2.setBackgroundDrawable(
                DrawableFactory.createDefaultButtonDrawable(this));
        open_vip_3.setBackgroundDrawable(
                DrawableFactory.createDefaultButtonDrawable(this));
        open_vip_4.setBackgroundDrawable(
                DrawableFactory.createDefaultButtonDrawable(this));
        open_vip_5.setBackgroundDrawable(
                DrawableFactory.createDefaultButtonDrawable(this));
    }

    /**
     * Enables themes 3 to 7 only when VipHelper.isVip() is true, and otherwise shows the five
     * open-VIP buttons and wires their clicks. onResume calls it too, so returning from
     * VipCenterActivity refreshes the lock state.
     */
    private void updateVipVisibility() {
        if (VipHelper.isVip()) {
            radioButton_3.setEnabled(true);
            radioButton_4.setEnabled(true);
            radioButton_5.setEnabled(true);
            radioButton_6.setEnabled(true);
            radioButton_7.setEnabled(true);

            open_vip_1.setVisibility(View.GONE);
            open_vip_2.setVisibility(View.GONE);
            open_vip_3.setVisibility(View.GONE);
            open_vip_4.setVisibility(View.GONE);
            open_vip_5.setVisibility(View.GONE);
        } else {
            radioButton_3.setEnabled(false);
            radioButton_4.setEnabled(false);
            radioButton_5.setEnabled(false);
            radioButton_6.setEnabled(false);
            radioButton_7.setEnabled(false);

            //开通VIP点击事件
            open_vip_1.setVisibility(View.VISIBLE);
            open_vip_2.setVisibility(View.VISIBLE);
            open_vip_3.setVisibility(View.VISIBLE);
            open_vip_4.setVisibility(View.VISIBLE);
            open_vip_5.setVisibility(View.VISIBLE);

            open_vip_1.setOnClickListener(this);
            open_vip_2.setOnClickListener(this);
            open_vip_3.setOnClickListener(this);
            open_vip_4.setOnClickListener(this);
            open_vip_5.setOnClickListener(this);
        }
    }

    @Override
    protected void bindListener() {
        // The rows take the clicks, and the radio buttons are only marked from code.
        rl_default.setOnClickListener(this);
        rl_night.setOnClickListener(this);
        rl_pink.setOnClickListener(this);
        rl_blue.setOnClickListener(this);
        rl_green.setOnClickListener(this);
        rl_danqing.setOnClickListener(this);
        rl_qiuhao.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The switch is set before its listener is attached, so restoring it here does not run
        // onCheckedChanged or change the theme.
        boolean followSystem = AppPreferences.isUserScopedFlagA();
        switch_follow_system.setChecked(followSystem);
        switch_follow_system.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initView() {
        updateVipBackgrounds();
        //	初始化模式
        int saveMode = ThemeUtils.getCurrentThemeId();
        if (saveMode == UiMode.Normal.ordinal()) {
            radioButton_1.setChecked(true);
        } else if (saveMode == UiMode.Night.ordinal()) {
            radioButton_2.setChecked(true);
        } else if (saveMode == UiMode.DANQING.ordinal()) {
            radioButton_3.setChecked(true);
        } else if (saveMode == UiMode.QIUHAO.ordinal()) {
            radioButton_4.setChecked(true);
        } else if (saveMode == UiMode.PINK.ordinal()) {
            radioButton_5.setChecked(true);
        } else if (saveMode == UiMode.BLUE.ordinal()) {
            radioButton_6.setChecked(true);
        } else if (saveMode == UiMode.Green.ordinal()) {
            radioButton_7.setChecked(true);
        }
        // Runs after marking, so a locked theme that is already stored stays checked but is shown
        // disabled.
        updateVipVisibility();
        // Each radio gets its own ThemeApplier, which is applied once now with the current theme
        // and then passed to the builder through addSetters.
        ThemeApplier radioAppliers1 = new ThemeApplier(radioButton_1, 0);
        radioAppliers1.apply(getTheme(), 0);
        ThemeApplier radioAppliers2 = new ThemeApplier(radioButton_2, 0);
        radioAppliers2.apply(getTheme(), 0);
        ThemeApplier radioAppliers3 = new ThemeApplier(radioButton_3, 0);
        radioAppliers3.apply(getTheme(), 0);
        ThemeApplier radioAppliers4 = new ThemeApplier(radioButton_4, 0);
        radioAppliers4.apply(getTheme(), 0);
        ThemeApplier radioAppliers5 = new ThemeApplier(radioButton_5, 0);
        radioAppliers5.apply(getTheme(), 0);
        ThemeApplier radioAppliers6 = new ThemeApplier(radioButton_6, 0);
        radioAppliers6.apply(getTheme(), 0);
        ThemeApplier radioAppliers7 = new ThemeApplier(radioButton_7, 0);
        radioAppliers7.apply(getTheme(), 0);
        // Binds the root and several ids to R.attr.background, the eight divider lines to
        // line_color, and the follow-system label to navigationBarColor. The top bar is added as a
        // listener, and the built result goes into mColorful.
        ThemeHelper.ThemeBuilder builder = new ThemeHelper.ThemeBuilder(ThemeSettingActivity.this);
        builder.bindViewId(R.id.rootview, R.attr.background);//根据id
        builder.bindViewId(2131297335, R.attr.background);//根据id
        builder.bindViewId(2131297329, R.attr.background);//根据id
        builder.bindViewId(2131297330, R.attr.background);//根据id
        builder.bindViewId(2131297331, R.attr.background);//根据id
        builder.bindViewId(2131297332, R.attr.background);//根据id
        builder.bindViewId(2131297333, R.attr.background);//根据id
        builder.bindViewId(2131297334, R.attr.background);//根据id
        builder.bindViewId(2131296540, 2130969239);//根据id
        builder.bindViewIds(R.attr.line_color,
                R.id.view_line_theme_1, R.id.view_line_theme_2, R.id.view_line_theme_3,
                R.id.view_line_theme_4, R.id.view_line_theme_5, R.id.view_line_theme_6,
                R.id.view_line_theme_7, R.id.view_line_theme_8);
        builder.bindTextViewIds(R.attr.navigationBarColor, R.id.rbtn_follow_system);
        builder.addListener(topBar);
        builder.addSetters(radioAppliers1, radioAppliers2, radioAppliers3, radioAppliers4,
                radioAppliers5, radioAppliers6, radioAppliers7);
        mColorful = builder.build();
    }

    //	切换模式
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the follow-system switch is handled here.
        if (buttonView.getId() == R.id.switch_follow_system) {
            // The preference is written before the theme is touched, for both on and off.
            AppPreferences.setUserScopedFlag(isChecked);
            if (isChecked) {
                // When turned on, the system-based theme is applied and the resulting id is read
                // back to mark a radio. For example, if that id equals UiMode.Night.ordinal(),
                // only radioButton_2 ends up checked.
                ThemeUtils.applyTheme(this, true);
                int saveMode = ThemeUtils.getCurrentThemeId();
                uncheckAllThemes();
                if (saveMode == UiMode.Normal.ordinal()) {
                    radioButton_1.setChecked(true);
                } else if (saveMode == UiMode.Night.ordinal()) {
                    radioButton_2.setChecked(true);
                } else if (saveMode == UiMode.DANQING.ordinal()) {
                    radioButton_3.setChecked(true);
                } else if (saveMode == UiMode.QIUHAO.ordinal()) {
                    radioButton_4.setChecked(true);
                } else if (saveMode == UiMode.PINK.ordinal()) {
                    radioButton_5.setChecked(true);
                } else if (saveMode == UiMode.BLUE.ordinal()) {
                    radioButton_6.setChecked(true);
                } else if (saveMode == UiMode.Green.ordinal()) {
                    radioButton_7.setChecked(true);
                }
            } else {
                // When turned off, the id is reset to Normal's ordinal, with no radio update,
                // animation or event in this branch.
                ThemeUtils.setThemeById(UiMode.Normal.ordinal());
            }
        }
    }

    //	单击事件
    @Override
    public void onClick(View v) {
        // newMode starts equal to saveMode, so a tap that changes nothing skips the apply block
        // below. That covers a locked row tapped by a non-VIP user, the open-VIP buttons, and the
        // active theme. For example, tapping rl_default while Normal is stored gives newMode ==
        // saveMode, and nothing is reapplied.
        int saveMode = ThemeUtils.getCurrentThemeId();
        UiMode mode = UiMode.Normal;
        int newMode = saveMode;
        switch (v.getId()) {
            case R.id.rl_default:
                uncheckAllThemes();
                radioButton_1.setChecked(true);
                mode = UiMode.Normal;
                newMode = mode.ordinal();
                break;
            case R.id.rl_night:
                uncheckAllThemes();
                ThemeUtils.setThemeById(saveMode);
                radioButton_2.setChecked(true);
                mode = UiMode.Night;
                newMode = mode.ordinal();
                break;
            case R.id.rl_danqing:
                // Paid themes change only for VIP users, otherwise the tap falls through with
                // newMode unchanged.
                if (VipHelper.isVip()) {
                    uncheckAllThemes();
                    radioButton_3.setChecked(true);
                    mode = UiMode.DANQING;
                    newMode = mode.ordinal();
                }
                break;
            case R.id.rl_qiuhao:
                if (VipHelper.isVip()) {
                    uncheckAllThemes();
                    radioButton_4.setChecked(true);
                    mode = UiMode.QIUHAO;
                    newMode = mode.ordinal();
                }
                break;
            case R.id.rl_pink:
                if (VipHelper.isVip()) {
                    uncheckAllThemes();
                    radioButton_5.setChecked(true);
                    mode = UiMode.PINK;
                    newMode = mode.ordinal();
                }
                break;
            case R.id.rl_blue:
                if (VipHelper.isVip()) {
                    uncheckAllThemes();
                    radioButton_6.setChecked(true);
                    mode = UiMode.BLUE;
                    newMode = mode.ordinal();
                }
                break;
            case R.id.rl_green:
                if (VipHelper.isVip()) {
                    uncheckAllThemes();
                    radioButton_7.setChecked(true);
                    mode = UiMode.Green;
                    newMode = mode.ordinal();
                }
                break;
            case R.id.open_vip_1:
            case R.id.open_vip_2:
            case R.id.open_vip_3:
            case R.id.open_vip_4:
            case R.id.open_vip_5:
                // Opens the VIP screen with request value 10, and the theme stays unchanged.
                VipCenterActivity.start(this, 10);
                break;
            default:
                break;
        }
        // Stores the chosen theme and clears the follow-system preference and switch. Then it
        // animates and posts the ThemeItem.
        if (newMode != saveMode) {
            ThemeUtils.setThemeById(mode.ordinal());
            AppPreferences.setUserScopedFlag(false);
            // The listener is detached around setChecked(false). Otherwise onCheckedChanged would
            // run its off branch, call setThemeById with Normal's ordinal and overwrite the theme
            // just chosen.
            switch_follow_system.setOnCheckedChangeListener(null);
            switch_follow_system.setChecked(false);
            switch_follow_system.setOnCheckedChangeListener(this);
            // Night is never written under themeKey, so that key keeps the last non-night theme.
            if (mode != UiMode.Night) {
                AppPreferences.setIntByKey(themeKey, mode.ordinal());
            }
            animateThemeChange();
            EventBus.getDefault().post(new ThemeItem(net.evretro.hsj.utils.ThemeUtils.createThemeModel(mode.ordinal())));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in setActiContentView, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks VIP status on each resume, for example after coming back from
        // VipCenterActivity.
        updateVipVisibility();
    }

    //	动态改变UI模式
    @Override
    public void onUiModeChange(ThemeItem event) {
        // After the base handling, this rebuilds the button backgrounds and re-marks the radio for
        // the stored id, using the same mapping as initView.
        super.onUiModeChange(event);

        updateVipBackgrounds();

        //	初始化模式
        int saveMode = ThemeUtils.getCurrentThemeId();
        uncheckAllThemes();
        if (saveMode == UiMode.Normal.ordinal()) {
            radioButton_1.setChecked(true);
        } else if (saveMode == UiMode.Night.ordinal()) {
            radioButton_2.setChecked(true);
        } else if (saveMode == UiMode.DANQING.ordinal()) {
            radioButton_3.setChecked(true);
        } else if (saveMode == UiMode.QIUHAO.ordinal()) {
            radioButton_4.setChecked(true);
        } else if (saveMode == UiMode.PINK.ordinal()) {
            radioButton_5.setChecked(true);
        } else if (saveMode == UiMode.BLUE.ordinal()) {
            radioButton_6.setChecked(true);
        } else if (saveMode == UiMode.Green.ordinal()) {
            radioButton_7.setChecked(true);
        }
    }
}
