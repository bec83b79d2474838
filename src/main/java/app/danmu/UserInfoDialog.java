/*
 * Shows an undimmed dialog about the sender of a tapped danmaku item, with the avatar, the
 * nickname and the item's text. It also offers delete and prohibit buttons, chosen by who is
 * viewing. The sender comes from the DanmuItem stored in slot 1 of the item, and without it show()
 * closes instead of building a view. Both buttons report to the single listener passed to show(),
 * which must tell them apart by view.
 */
package app.danmu;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;

import danmaku.engine.core.model.data.BaseDanmaku;

import app.AppState2;
import app.collect.SocialHelper;
import density.DensityUtil;

public class UserInfoDialog {
    public AlertDialog dialog;
    public Activity activity;
    public BaseDanmaku data;
    public int viewerId;
    public BaseUser user;

    public UserInfoDialog(@NonNull Activity activity, BaseDanmaku data, int viewerId) {
        this.activity = activity;
        this.data = data;
        this.viewerId = viewerId;
        // Slot 1 is read as a DanmuItem; when it holds nothing, user stays null.
        DanmuItem danmuItem = (DanmuItem) data.OooOO0(1);
        if (danmuItem != null)
            this.user = danmuItem.getBean().getUser();
    }

    /**
     * Static accessors used by the avatar click lambda in show().
     */
    public static Activity getActivity(UserInfoDialog userInfoDialog) {
        return userInfoDialog.activity;
    }

    public static BaseUser getUser(UserInfoDialog userInfoDialog) {
        return userInfoDialog.user;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Call this only after show(), since dialog is created there and is null before then.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show(View.OnClickListener listener) {
        if (user == null) {
            dismiss();
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_danmu_user_info, null);
        ImageView ivAvatar = view.findViewById(R.id.iv_avatar);
        try {
            GlideUtil.requestWithActivity(activity).load(user.getAvatar())
                    .transform(new CircleCropTransformation()).into(ivAvatar);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(user.getNick());
        ((TextView) view.findViewById(R.id.tv_content)).setText(data.OooO0OO);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        ImageView iv_prohibit_the_poster = (ImageView) view.findViewById(R.id.iv_prohibit_the_poster);
        //viewerId 为当前用户：可删除、可禁言，点头像进入用户主页
        if (viewerId == AppState2.currentUser.getId()) {
            ivDelete.setVisibility(View.VISIBLE);
            iv_prohibit_the_poster.setVisibility(View.VISIBLE);

            ivAvatar.setOnClickListener(v -> {
                SocialHelper.openUserCenterDefault(getActivity(this), getUser(this).getId());
            });

        } else {
            //当前用户发送的弹幕，可删除
            if (data.OooOoOO == AppState2.currentUser.getId()) {
                // The item's sender field equals the current user, so only deleting is offered.
                ivDelete.setVisibility(View.VISIBLE);
            } else {//其他情况，可禁言
                // Items from other senders offer only prohibit, with its left margin set to 7 dp
                // converted to px.
                iv_prohibit_the_poster.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) iv_prohibit_the_poster.getLayoutParams()).leftMargin = DensityUtil.dp2px(7f);
            }
        }

        // Both buttons share one listener; the visibility set above decides which of them can be
        // tapped.
        ivDelete.setOnClickListener(listener);
        iv_prohibit_the_poster.setOnClickListener(listener);

        dialog = new AlertDialog.Builder(activity, R.style.defaultDialog).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A zero dim amount leaves the screen behind the dialog undarkened.
            window.setDimAmount(0.0f);
        }
        dialog.show();
    }
}
