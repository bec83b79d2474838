/*
 * Connects a ControllerCoverForCourse to the views of its layout and sends clicks on fifteen of
 * those views to its onViewClick method. The constructor looks up each view in the source
 * hierarchy by resource id and stores it on the target, casting it when the target field has a
 * narrower type. Each clickable view is also kept in a field of this object so that unbind can
 * reach it later. unbind works only once after construction: it clears the target reference, nulls
 * every bound field on the target, then detaches the listeners and drops the held views.
 */
package com.kk.taurus.avplayer.cover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meishu.sdk.R;

import net.evretro.hsj.view.CustomSeekbar;

public class ControllerCoverForCourse_ViewBinding implements Unbinder {
    /**
     * The object being bound. The constructor sets it and unbind clears it, so a second unbind
     * call finds null and throws.
     */
    public ControllerCoverForCourse target;

    /**
     * Each viewXxx field holds one clickable view only so that unbind can remove its listener
     * after the target's own fields have been nulled. Some target fields hold the same object
     * under a cast type, such as back_lite as a FrameLayout.
     */
    public View viewFastPre;

    public View viewFastNext;

    public View viewReplay;

    public View viewBackLite;

    public View viewBackIcon;

    public View viewShareIcon;

    public View viewStateIcon;

    public View viewSwitchScreen;

    public View viewList;

    public View viewPlay;

    public View viewVipOr2g;

    public View viewButton;

    public View viewCover;

    public View viewReplayLayout;

    public View viewBackLiteForNetwork;

    @UiThread
    public ControllerCoverForCourse_ViewBinding(final ControllerCoverForCourse target, View source) {
        this.target = target;

        View view;
        // Plain View fields take the found view as it is. Typed fields go through castView or
        // findRequiredViewAsType, which throw if the view has a different class.
        target.mRootView = Utils.findRequiredView(source, 2131298094, "field 'mRootView'");
        target.center_controller = Utils.findRequiredView(source, 2131296946, "field 'center_controller'");
        // Every clickable view follows the same steps: look it up once into the local variable,
        // store it on the target, remember it in a holder field, and attach a debouncing listener.
        view = Utils.findRequiredView(source, 2131297901, "field 'iv_fast_pre' and method 'onViewClick'");
        target.iv_fast_pre = view;
        viewFastPre = view;
        // All fifteen listeners call the same target.onViewClick, so the target has to tell the
        // click sources apart by the clicked view's id. DebouncingOnClickListener drops a repeated
        // click that arrives before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, 2131297900, "field 'iv_fast_next' and method 'onViewClick'");
        target.iv_fast_next = view;
        viewFastNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, 2131297976, "field 'iv_replay' and method 'onViewClick'");
        target.iv_replay = view;
        viewReplay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.mTopContainer = Utils.findRequiredView(source, 2131297154, "field 'mTopContainer'");
        target.mBottomContainer = Utils.findRequiredView(source, 2131297145, "field 'mBottomContainer'");
        view = Utils.findRequiredView(source, 2131296492, "field 'back_lite' and method 'onViewClick'");
        // The view is first found untyped, so the holder viewBackLite keeps the plain View while
        // the target gets the FrameLayout cast of the same object.
        target.back_lite = Utils.castView(view, 2131296492, "field 'back_lite'", FrameLayout.class);
        viewBackLite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, 2131297146, "field 'mBackIcon' and method 'onViewClick'");
        target.mBackIcon = Utils.castView(view, 2131297146, "field 'mBackIcon'", ImageView.class);
        viewBackIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        // mTopTitle is not clickable, so it is fetched and cast in one call and no holder field is
        // kept for it.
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
        // This lookup uses a named R constant where every other lookup uses a literal id; it binds
        // a plain View with no listener.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        view = Utils.findRequiredView(source, 2131297149, "field 'mSwitchScreen' and method 'onViewClick'");
        target.mSwitchScreen = Utils.castView(view, 2131297149, "field 'mSwitchScreen'", ImageView.class);
        viewSwitchScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        // mSeekBar must be a CustomSeekbar, while mBottomSeekBar may be any SeekBar. A view of
        // another class makes the cast throw.
        target.mSeekBar = Utils.findRequiredViewAsType(source, 2131297150, "field 'mSeekBar'", CustomSeekbar.class);
        target.mBottomSeekBar = Utils.findRequiredViewAsType(source, 2131297139, "field 'mBottomSeekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, 2131297935, "field 'iv_list' and method 'onViewClick'");
        target.iv_list = view;
        viewList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        // tv_play is the only clickable TextView kept here besides tv_button. Both forward to
        // onViewClick like the image views.
        view = Utils.findRequiredView(source, 2131300290, "field 'tv_play' and method 'onViewClick'");
        target.tv_play = Utils.castView(view, 2131300290, "field 'tv_play'", TextView.class);
        viewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        // vip_or_2g_view and back_lite_for_network are stored as plain Views with no cast, so the
        // target and the holder get the same reference type.
        view = Utils.findRequiredView(source, 2131300585, "field 'vip_or_2g_view' and method 'onViewClick'");
        target.vip_or_2g_view = view;
        viewVipOr2g = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.button_view = Utils.findRequiredView(source, 2131296896, "field 'button_view'");
        target.tv_reason = Utils.findRequiredViewAsType(source, 2131300311, "field 'tv_reason'", TextView.class);
        view = Utils.findRequiredView(source, 2131300101, "field 'tv_button' and method 'onViewClick'");
        target.tv_button = Utils.castView(view, 2131300101, "field 'tv_button'", TextView.class);
        viewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, 2131297877, "field 'iv_cover' and method 'onViewClick'");
        target.iv_cover = Utils.castView(view, 2131297877, "field 'iv_cover'", ImageView.class);
        viewCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.tv_nick = Utils.findRequiredViewAsType(source, 2131300256, "field 'tv_nick'", TextView.class);
        // replayView is cast to LinearLayout, so the layout element with this id must be a
        // LinearLayout or its subclass.
        view = Utils.findRequiredView(source, 2131299245, "field 'replayView' and method 'onViewClick'");
        target.replayView = Utils.castView(view, 2131299245, "field 'replayView'", LinearLayout.class);
        viewReplayLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, 2131296493, "field 'back_lite_for_network' and method 'onViewClick'");
        target.back_lite_for_network = view;
        viewBackLiteForNetwork = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    /**
     * Nulls the target's fields before touching the listeners. The holder fields stay set until
     * then, which is why they exist at all.
     */
    @Override
    @CallSuper
    public void unbind() {
        ControllerCoverForCourse target = this.target;
        // Reading and clearing this.target first turns a second unbind into an
        // IllegalStateException instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the target's references to the views, so the target no longer
        // holds the view tree after unbinding.
        target.mRootView = null;
        target.center_controller = null;
        target.iv_fast_pre = null;
        target.iv_fast_next = null;
        target.iv_replay = null;
        target.mTopContainer = null;
        target.mBottomContainer = null;
        target.back_lite = null;
        target.mBackIcon = null;
        target.mTopTitle = null;
        target.mShareIcon = null;
        target.mStateIcon = null;
        target.mCurrTime = null;
        target.mTotalTime = null;
        target.line = null;
        target.mSwitchScreen = null;
        target.mSeekBar = null;
        target.mBottomSeekBar = null;
        target.iv_list = null;
        target.tv_play = null;
        target.vip_or_2g_view = null;
        target.button_view = null;
        target.tv_reason = null;
        target.tv_button = null;
        target.iv_cover = null;
        target.tv_nick = null;
        target.replayView = null;
        target.back_lite_for_network = null;

        // Setting a null listener removes the anonymous listener that captured target. Without
        // this, the views would keep the target reachable through their click listeners.
        viewFastPre.setOnClickListener(null);
        viewFastPre = null;
        viewFastNext.setOnClickListener(null);
        viewFastNext = null;
        viewReplay.setOnClickListener(null);
        viewReplay = null;
        viewBackLite.setOnClickListener(null);
        viewBackLite = null;
        viewBackIcon.setOnClickListener(null);
        viewBackIcon = null;
        viewShareIcon.setOnClickListener(null);
        viewShareIcon = null;
        viewStateIcon.setOnClickListener(null);
        viewStateIcon = null;
        viewSwitchScreen.setOnClickListener(null);
        viewSwitchScreen = null;
        viewList.setOnClickListener(null);
        viewList = null;
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewVipOr2g.setOnClickListener(null);
        viewVipOr2g = null;
        viewButton.setOnClickListener(null);
        viewButton = null;
        viewCover.setOnClickListener(null);
        viewCover = null;
        viewReplayLayout.setOnClickListener(null);
        viewReplayLayout = null;
        viewBackLiteForNetwork.setOnClickListener(null);
        viewBackLiteForNetwork = null;
    }
}
