/*
 * A RelativeLayout that hosts one inflated follow button and changes the follow relation with
 * followUser on click. setFollowUser stores the user and sets the button background level to its
 * isFollow value. A click needs an Activity context and a logged-in user, then
 * SocialHelper.runWithConfirm performs the follow or unfollow for AppState2.currentUser. On
 * success, the new status is posted on the default EventBus, stored on the user and shown through
 * the background level.
 */
package net.evretro.hsj.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.AppState2;
import app.collect.LoginGuard;
import app.collect.SocialHelper;
import app.data.model.Dimensions;

import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.ToastHelper;

import density.DensityUtil;

import org.greenrobot.eventbus.EventBus;

public class FollowUserButton extends RelativeLayout implements View.OnClickListener {

    private BaseUser followUser;

    private Button followBtn;


    public FollowUserButton( Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowUserButton( Context context) {
        super(context);
        init(context);
    }

    public FollowUserButton( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Keeps init to one pass, so the button is inflated and added only once.
     */
    private boolean bInit = false;

    private void init( Context context) {

        if (bInit)
            return;

        bInit = true;

        // 设置玩个自身的外观
        followBtn = (Button) LayoutInflater.from(context).inflate(2131493263, null);
        // The button is fixed at 60 by 32 dp, converted to pixels.
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(60.0F), DensityUtil.dpToPx(32.0F));
        addView(followBtn, ps);

        followBtn.setOnClickListener(this);
    }

    private void setFollowBtnState() {
        if (followUser != null) {
            // The cast requires the button background to be a LevelListDrawable, whose level is
            // set to the isFollow value.
            LevelListDrawable ld = (LevelListDrawable) followBtn.getBackground();
            ld.setLevel(followUser.getIsFollow());
            followBtn.setBackgroundDrawable(ld);
        }
    }

    @Override
    public void onClick( View v) {

        // Returns silently unless the context is an Activity, which both helpers receive.
        if (getContext() == null || !(getContext() instanceof  Activity))
            return;

        Activity ac = (Activity) getContext();

        if (LoginGuard.redirectIfNotLoggedIn(ac))
            return;

        // Status 0 (not following) or 3 (only followed by them) means follow (1); status 1 or 2
        // means unfollow (0).
        final int initialAction = (followUser.getIsFollow() == 0 || followUser.getIsFollow() == 3) ? 1 : 0;     // 1关注 0 取关

        // 目标及相应操作
        SocialHelper.runWithConfirm(ac, initialAction, AppState2.currentUser.getId(), followUser.getId(), new SocialHelper.ActionListener() {
            @Override
            public void onFailed( String msg) {
                ToastHelper.showToast(msg, ToastHelper.ToastType.TOAST_TYPE_INFO);
            }

            @Override
            public int onSuccess() {

                // Transitions are 0 to 1, 1 to 0, 2 to 3 and 3 to 2; any other status falls back
                // to initialAction.
                int toStatus = initialAction;
                if (followUser.getIsFollow() == 0) {   // 当前未关注 -> 关注
                    toStatus = 1;
                } else if (followUser.getIsFollow() == 1) { // 当前已关注 -> 取关
                    toStatus = 0;
                } else if (followUser.getIsFollow() == 2) { // 当前是相互关注 -> 取关+被关注
                    toStatus = 3;
                } else if (followUser.getIsFollow() == 3) { // 当前是被关注 -> 相互关注
                    toStatus = 2;
                }
                // The event is posted before the user object is updated, and the button is redrawn
                // last.
                EventBus.getDefault().post(new Dimensions(followUser.getId(), toStatus));
                followUser.setIsFollow(toStatus);
                setFollowBtnState();
                // Returns 1 after a follow and -1 after an unfollow.
                return initialAction >= 1 ? 1 : -1;
            }
        });
    }

    public void setFollowUser(BaseUser baseUser) {
        this.followUser = baseUser;
        this.setFollowBtnState();
    }
}
