/*
 * Shows a non-cancelable two-button youth-mode dialog over a BaseActivity and records, per user,
 * that it was answered. Either button stores true under the current user's id plus prefKeySuffix,
 * which isYouthPromptShown reads back. Either button also clears the static dialogShowing flag
 * that is set when the dialog appears. The yes button then runs a profile check: a
 * CheckEqualsProfileRet result updates the user's youth mode and opens the matching activity,
 * while any other result or an error shows a blocking notice.
 */
package app.util3;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.YouthClosedActivity;
import net.evretro.hsj.activities.YouthOpenedActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.CheckEqualsProfileRet;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.draw.utils.ToastHelper;

import app.AppState2;
import app.ResultCallback;
import app.collect.SocialHelper;
import app.text.TextCodec;
import density.DensityUtil;

public class YouthModePrompt {


    /**
     * Appended to the user id to form the preference key, so each user has a separate answered
     * flag.
     */
    public static String prefKeySuffix = TextCodec.decryptText("");
    /**
     * Static and shared by every instance, so it tracks a single dialog across the app. It is
     * cleared only by the two buttons or by setDialogShowing.
     */
    public static boolean dialogShowing = false;

    public BaseActivity activity;

    public YouthModePrompt(BaseActivity activity) {
        this.activity = activity;
    }

    public void showYouthDialog() {
        // 1. 填充布局并设置
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_youth, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogStyle)
                .setCancelable(false)
                .setView(view)
                .create();
        dialog.show();
        // The dialog cannot be cancelled, so this flag is cleared only when the user taps a
        // button.
        dialogShowing = true; // 标记弹窗正在显示

        // 3. 获取布局中的控件
        TextView tvTrue = view.findViewById(R.id.tv_youth_yes);
        TextView tvFalse = view.findViewById(R.id.tv_youth_no);

        // 2. 设置对话框宽度（核心适配逻辑）
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            int paddingWidth = DensityUtil.dpToPx(37f); // 左右 padding 各 37dp
            // Width is the AppState2 screen value minus 37 dp on each side, capped at 300 dp. At
            // density 2 with 720 px, the target is 720 - 148 = 572 and the cap is 600, so 572 is
            // used.
            int targetWidth = AppState2.screenHeight - paddingWidth * 2; // 总宽 - 左右 padding
            int minWidth = DensityUtil.dpToPx(300f); // 最大宽度 300dp
            // 核心：取「目标宽」和「最大宽」的较小值，保证左右各 37dp 边距且不超过 300dp
            int finalWidth = Math.min(targetWidth, minWidth);

            dialogWindow.setLayout(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽度动态，高度自适应
            dialogWindow.setGravity(Gravity.CENTER); // 居中显示
        }

        // 4. 点击“是”按钮：请求校验，根据结果跳转对应页面
        tvTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标记弹窗已处理
                AppPreferences.setBooleanByKeyB(AppState2.currentUser.getId() + getPrefKeySuffix() , true);
                dialog.dismiss();
                dialogShowing = false;

                activity.showBaseLoadingDialog();
                // The arguments are passed as given. Both callbacks dismiss the loading dialog
                // shown just above before doing anything else.
                SocialHelper.checkSameProfile(17, TextCodec.decryptText(""), new ResultCallback<ResultBase, String>() {
                    @Override
                    public void onSuccess(ResultBase data) {
                        activity.dismissBaseLoadingDialog();
                        // Only this subtype carries the answer. isData true sets one decoded mode
                        // and opens YouthOpenedActivity; false sets the other and opens
                        // YouthClosedActivity.
                        if (data instanceof CheckEqualsProfileRet) {
                            Intent intent;
                            if (((CheckEqualsProfileRet) data).isData()) {
                                AppState2.currentUser.updateUserYouthMode(
                                        TextCodec.decryptText(""));
                                intent = new Intent(activity, YouthOpenedActivity.class);
                            } else {
                                AppState2.currentUser.updateUserYouthMode(
                                        TextCodec.decryptText(""));
                                intent = new Intent(activity, YouthClosedActivity.class);
                            }
                            activity.startActivity(intent);
                        } else {
                            showExitDialog();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        activity.dismissBaseLoadingDialog();
                        // An empty error shows no toast, but the exit notice still appears.
                        if (!TextUtils.isEmpty(error)) {
                            ToastHelper.show(error);
                        }
                        showExitDialog();
                    }
                });
            }
        });

        // 5. 点击“否”按钮：关闭弹窗
        tvFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标记弹窗已处理
                AppPreferences.setBooleanByKeyB(AppState2.currentUser.getId() + getPrefKeySuffix() , true);
                dialog.dismiss();
                dialogShowing = false;
            }
        });
    }

    /**
     * A new dialog is built on every call; it shows a fixed message and one confirm button with no
     * click action of its own.
     */
    public final void showExitDialog() {

        new CommonDialog.Builder(activity)
                .setCancelable(false) // 不可取消
                .setCanceledOnTouchOutside(false) // 不可点外部关闭
                .setMessage(R.string.youth_error_exit)

                .setPositiveButton(R.string.common_sure, null)
                .build()
                .show();
    }


    public static String getPrefKeySuffix() {
        return prefKeySuffix;
    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    /**
     * Returns the value just stored, so a caller can set and test it in one expression.
     */
    public static boolean setDialogShowing(boolean dialogShowing) {
        YouthModePrompt.dialogShowing = dialogShowing;
        return dialogShowing;
    }

    public static boolean isYouthPromptShown() {
        // Defaults to false, so a user with no stored answer counts as not yet prompted.
        return AppPreferences.getBooleanByKey(AppState2.currentUser.getId() + getPrefKeySuffix(), false);
    }
}
