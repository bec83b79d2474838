/*
 * Connects a ControllerCover to its layout's views in the same way as the course variant, but with
 * a smaller set. Thirteen target fields are looked up by resource id. Only four of them (back,
 * share, state and switch-screen icons) get a debouncing click listener that forwards to
 * onViewClick. unbind may run once: it clears target, nulls the thirteen fields, then detaches the
 * four listeners through the held views.
 */
package com.kk.taurus.avplayer.cover;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.evretro.hsj.view.CustomSeekbar;

public class ControllerCover_ViewBinding implements Unbinder {
    /**
     * The object being bound. unbind clears it, so a second unbind call throws.
     */
    public ControllerCover target;

    /**
     * Holder fields for the four clickable views. unbind needs them to remove the listeners after
     * the target fields are gone.
     */
    public View viewBackIcon;

    public View viewShareIcon;

    public View viewStateIcon;

    public View viewSwitchScreen;

    @UiThread
    public ControllerCover_ViewBinding(final ControllerCover target, View source) {
        this.target = target;

        View view;
        target.mRootView = Utils.findRequiredView(source, 2131298094, "field 'mRootView'");
        // mIvReplay is bound without a click listener here, so clicks on it do not reach
        // onViewClick through this binding.
        target.mIvReplay = Utils.findRequiredView(source, 2131297976, "field 'mIvReplay'");
        target.mTopContainer = Utils.findRequiredView(source, 2131297154, "field 'mTopContainer'");
        target.mBottomContainer = Utils.findRequiredView(source, 2131297145, "field 'mBottomContainer'");
        // The view is found untyped, stored on the target as an ImageView cast, and kept untyped
        // in the holder field.
        view = Utils.findRequiredView(source, 2131297146, "field 'mBackIcon' and method 'onViewClick'");
        target.mBackIcon = Utils.castView(view, 2131297146, "field 'mBackIcon'", ImageView.class);
        viewBackIcon = view;
        // Each listener forwards to the same onViewClick, so the target must branch on the clicked
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.mTopTitle = Utils.findRequiredViewAsType(source, 2131297153, "field 'mTopTitle'", TextView.class);
        view = Utils.findRequiredView(source, 2131297148, "field 'mShareIcon' and method 'onViewClick'");
        target.mShareIcon = Utils.castView(view, 2131297148, "field 'mShareIcon'", ImageView.class);
        viewShareIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, 2131297147, "field 'mStateIcon' and method 'onViewClick'");
        target.mStateIcon = Utils.castView(view, 2131297147, "field 'mStateIcon'", ImageView.class);
        viewStateIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.mCurrTime = Utils.findRequiredViewAsType(source, 2131297151, "field 'mCurrTime'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, 2131297152, "field 'mTotalTime'", TextView.class);
        view = Utils.findRequiredView(source, 2131297149, "field 'mSwitchScreen' and method 'onViewClick'");
        target.mSwitchScreen = Utils.castView(view, 2131297149, "field 'mSwitchScreen'", ImageView.class);
        viewSwitchScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        // mSeekBar must be a CustomSeekbar and mBottomSeekBar any SeekBar, or the typed lookup
        // throws.
        target.mSeekBar = Utils.findRequiredViewAsType(source, 2131297150, "field 'mSeekBar'", CustomSeekbar.class);
        target.mBottomSeekBar = Utils.findRequiredViewAsType(source, 2131297139, "field 'mBottomSeekBar'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ControllerCover target = this.target;
        // Reading and clearing target first makes a repeated unbind fail fast with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mIvReplay = null;
        target.mTopContainer = null;
        target.mBottomContainer = null;
        target.mBackIcon = null;
        target.mTopTitle = null;
        target.mShareIcon = null;
        target.mStateIcon = null;
        target.mCurrTime = null;
        target.mTotalTime = null;
        target.mSwitchScreen = null;
        target.mSeekBar = null;
        target.mBottomSeekBar = null;

        // Removing the listeners drops the anonymous classes that captured target, so the views
        // stop referencing the cover.
        viewBackIcon.setOnClickListener(null);
        viewBackIcon = null;
        viewShareIcon.setOnClickListener(null);
        viewShareIcon = null;
        viewStateIcon.setOnClickListener(null);
        viewStateIcon = null;
        viewSwitchScreen.setOnClickListener(null);
        viewSwitchScreen = null;
    }
}
