/*
 * Shows a panel that slides up from below over a full-screen transparent window, offering a left
 * and a right action plus an optional switch. onCreateView clears the window background, builds
 * the animations, binds views, wires clicks and starts the entrance, in that order, because the
 * entrance needs both the animations and the bound views. Tapping the dim area or cancel area
 * plays the exit slide and dismisses when it ends, while the two buttons report to SubmitListener
 * and dismiss at once. The showSwitch flag, read from the arguments, decides both whether the
 * option panel shows and what the listener receives.
 */
package net.evretro.hsj.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.BaseDialogFragment;

import app.text.TextCodec;

import net.evretro.hsj.theme.ThemeUtils;
import app.theme2.ThemeDrawables;

import app.util3.DisplayUtils;

import app.AppState2;

/**
 * 课程提交对话框
 * <p>
 * 支持显示左右按钮操作，并可配置是否显示额外选项开关。
 */
public class CourseSubmitDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Bundle key for the boolean read in startEntranceAnimation; if arguments exist but lack this
     * key, getBoolean yields false and the switch is hidden.
     */
    private static final String ARG_SHOW_SWITCH =
            TextCodec.decryptText("");

    /**
     * 提交操作监听器接口
     * <p>
     * 定义用户点击按钮时的回调方法。
     */
    public interface SubmitListener {
        /**
         * 左侧按钮点击回调
         *
         * @param toReview 开关已选中且开关可见时为 true
         */
        void onLeftAction(boolean toReview);

        /**
         * 右侧按钮点击回调
         *
         * @param toReview 开关已选中且开关可见时为 true
         */
        void onRightAction(boolean toReview);
    }

    /**
     * Optional; when null the buttons still dismiss the dialog but nothing is reported.
     */
    public SubmitListener submitListener;
    public View panel;
    public View dimBackground;
    public View leftOption;
    public View rightOption;
    public View cancelArea;
    public View leftButton;
    public View rightButton;
    public SwitchCompat switchView;
    public View optionPanel;

    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;

    /**
     * Stays true only when the dialog has no arguments at all; it also masks the switch, so a
     * hidden switch always reports false.
     */
    public boolean showSwitch = true;

    /**
     * 设置提交操作监听器
     *
     * @param listener 提交监听器
     */
    public void setSubmitListener(SubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_course_submit, container, false);

        // A transparent window background leaves the inflated layout, including its dim view, as
        // the only visible backdrop.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        initAnimations();
        bindViews(view);
        setClickListeners();
        startEntranceAnimation();

        return view;
    }

    /**
     * 初始化显示和隐藏动画
     */
    public final void initAnimations() {
        // Offsets are fractions of the panel's own height: Y from 1 to 0 moves it up from one full
        // height below into place over 200 ms.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(200);

        // The reverse movement, from rest to one full panel height below.
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the panel before dismiss keeps it from jumping back to its resting
                // position once the animation stops applying.
                panel.setVisibility(View.GONE);
                dismiss();
            }
        });
    }

    /**
     * 绑定视图组件
     *
     * @param view 根视图
     */
    public final void bindViews(View view) {
        dimBackground = view.findViewById(R.id.view_dim_background);
        panel = view.findViewById(R.id.ll_panel);
        leftButton = view.findViewById(R.id.btn_left);
        leftOption = view.findViewById(R.id.rb_left_option);
        // Both option backgrounds are rounded outlines with an 8 dp corner and a 0.67 dp stroke in
        // the theme's colorOnSurface.
        leftOption.setBackground(ThemeDrawables.createRoundedStrokeDrawable(
                DisplayUtils.dpToPx(8), 0,
                DisplayUtils.dpToPx(0.67f),
                ThemeUtils.resolveThemeAttr(getContext(), R.attr.colorOnSurface).data));
        rightButton = view.findViewById(R.id.btn_right);
        rightOption = view.findViewById(R.id.rb_right_option);
        rightOption.setBackground(ThemeDrawables.createRoundedStrokeDrawable(
                DisplayUtils.dpToPx(8), 0,
                DisplayUtils.dpToPx(0.67f),
                ThemeUtils.resolveThemeAttr(getContext(), R.attr.colorOnSurface).data));
        optionPanel = view.findViewById(R.id.option_panel);
        switchView = (SwitchCompat) view.findViewById(R.id.switch_two_option);
        cancelArea = view.findViewById(R.id.cancel_area);
    }

    /**
     * 绑定点击事件监听
     */
    public final void setClickListeners() {
        dimBackground.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        cancelArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_dim_background:
            case R.id.cancel_area:
                // clearAnimation stops a running entrance so the exit starts immediately;
                // dismissal then waits for hideAnimation's onAnimationEnd.
                panel.clearAnimation();
                panel.startAnimation(hideAnimation);
                break;
            case R.id.btn_left:
                if (submitListener != null) {
                    // The checked state counts only while the switch is shown: checked with
                    // showSwitch false gives false.
                    boolean toReview = switchView.isChecked() && showSwitch;
                    submitListener.onLeftAction(toReview);
                }
                // Dismisses without the exit animation, after the listener has returned.
                dismiss();
                break;
            case R.id.btn_right:
                if (submitListener != null) {
                    boolean toReview = switchView.isChecked() && showSwitch;
                    submitListener.onRightAction(toReview);
                }
                dismiss();
                break;
        }
    }

    /**
     * 开始入场动画
     */
    public final void startEntranceAnimation() {
        // Runs last in onCreateView because it needs panel, optionPanel and showAnimation already
        // set.
        if (getArguments() != null) {
            showSwitch = getArguments().getBoolean(ARG_SHOW_SWITCH);
        }
        panel.setVisibility(View.VISIBLE);
        panel.clearAnimation();
        panel.startAnimation(showAnimation);
        optionPanel.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window to the screen dimensions held in AppState2, through the overridable
        // getDialogWidth and getDialogHeight.
        getDialog().getWindow().setLayout(getDialogWidth(), getDialogHeight());
    }

    @Override
    public int getDialogWidth() {
        return AppState2.screenWidth;
    }

    @Override
    public int getDialogHeight() {
        return AppState2.screenHeight;
    }
}
