/*
 * Shows prompts for VIP-only features: a dialog whose positive button opens the user's web page in
 * an in-app WebView and, when asked, a negative button leading to the VIP center. It also shows
 * warning toasts from string resources. The web page URL carries the current user's id, token,
 * client info and channel, so it requires a logged-in user.
 */
package net.evretro.draw.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.AppState2;
import app.StringConstants;
import net.evretro.draw.utils.ResourceHelper;
import app.text.TextCodec;
import app.util.AdUtil;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.VipCenterActivity;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.dialog.CommonDialog;

public class VipDialogUtils {

    /**
     * 显示通用的提示框
     */
    public static void showCommonDialog(Context context, int resId, int position) {
        // Always adds the VIP button, and position is passed through to VipCenterActivity.start.
        showDialogWithVipButton(context, resId, true, position);
    }



    public static void showDialogWithVipButton(Context context, int resId, boolean requireVip, int position) {
        //显示提示⽤⼾去成为VIP的dialog
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setCancelable(true).setTitle(R.string.bayes_hint).setMessage(resId).setPositiveButton(R.string.bayes_use_web_dress, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserWebPage(context);
            }
        });
        // Without requireVip the dialog has only the web page button.
        if (requireVip) {
            builder.setNegativeButton(R.string.bayes_update_vip_and_dress, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipCenterActivity.start(context, position);
                }
            });
        }
        builder.create().show();
    }

    public static void openUserWebPage(Context context) {
        if (context == null)
            return;

        // A missing token is treated as not logged in: a toast is shown and no page opens.
        // AppState2.currentUser itself must be non-null.
        if (AppState2.currentUser.getTokeninfo() == null) {
            ToastHelper.showToast(R.string.bayes_not_login);
            return;
        }

        // The parts are joined in a fixed order (base URL, id, token, client info, channel), with
        // a TextCodec string before each part after the base.
        String url = StringConstants.userPageUrl + TextCodec.decryptText("") + AppState2.currentUser.getId() + TextCodec.decryptText("") +
                AppState2.currentUser.getTokeninfo().getToken() + TextCodec.decryptText("") + AdUtil.getClientInfo(DrawApplication.getInstance()) +
                TextCodec.decryptText("") + AppState2.getChannel();
        Intent luncher = new Intent(context, WebViewActivity.class);
        // Both extra keys and the first value come from TextCodec. WebViewActivity reads the URL
        // from the second key.
        luncher.putExtra(TextCodec.decryptText(""), TextCodec.decryptText(""));
        luncher.putExtra(TextCodec.decryptText(""), url);
        context.startActivity(luncher);
    }

    public static void showWarningToast() {
        ToastHelper.show(ResourceHelper.getString(R.string.bayes_max_size_700x700), ToastHelper.ToastType.TOAST_TYPE_WARNING);
    }

    public static void showWarningToastRes(Context context, int resId) {
        ToastHelper.show(ResourceHelper.getString(resId), ToastHelper.ToastType.TOAST_TYPE_WARNING);
    }

}
