/*
 * Builds a non-cancelable, themed tip dialog from dialog_themed_tip2 at construction, with the top
 * title hidden and its text colours left as the layout defines them. The root, the outer view and
 * the confirm button use 8 dp solid drawables coloured from theme attributes. The confirm button
 * calls dismiss, which is skipped while the activity is finishing or destroyed. show displays the
 * dialog first and then sizes its window to the screen minus margins, capped at 1080 x 1920 px.
 */
package ui.dialog;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import density.DensityUtil;

import app.theme2.ThemeDrawables;

import app.util3.DisplayUtils;

public class ThemedTipDialog {

    public Activity activity;
    public Dialog dialog;
    public final int screenWidth = 1080;
    public final int screenHeight = 1920;

    public ThemedTipDialog(Activity activity) {
        this.activity = activity;
        buildDialog();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        }
    }

    public final void buildDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_themed_tip2, null, false); // 自定义对话框布局
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        RelativeLayout layout_root = view.findViewById(R.id.layout_root);
        TextView txt_title = view.findViewById(R.id.txt_top_title);
        // GONE also removes the title's space from the layout, not just its text.
        txt_title.setVisibility(View.GONE);

        layout_root.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(8.0F), ThemeUtils.resolveThemeAttr(activity, R.attr.custom_window_background_color).data));
        view.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(8.0F), ThemeUtils.resolveThemeAttr(activity, R.attr.custom_window_background_color).data));
        // Here the button uses the divider colour attribute directly, with no further colour
        // conversion.
        btnConfirm.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(8.0F), ThemeUtils.resolveThemeAttr(activity, R.attr.custom_content_divider_color).data));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog = new Dialog(activity, R.style.TransparentDialog);
        // Back presses are ignored, and the next line ignores outside touches, so only the button
        // or a direct dismiss call closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
    }

    public void show() {
        if (dialog != null) {
            // Calling show again while the dialog is visible neither reshows nor resizes it.
            if (!dialog.isShowing()) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.show();
                    int width = DisplayUtils.getScreenWidth(activity); // 获取屏幕宽度
                    int height = DisplayUtils.getScreenHeight(activity); // 获取屏幕高度
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes(); // 获取对话框当前的参数值
                    // For example, on a 1440 x 3200 screen where 20 dp is 80 px, the width is
                    // min(1280, 1080) = 1080, so the cap applies.
                    layoutParams.width = Math.min(width - DisplayUtils.dpToPx(20.0F) * 2, screenWidth); // 设置宽度
                    // On that screen, with 100 dp as 400 px, the height is min(2400, 1920) = 1920.
                    layoutParams.height = Math.min(height - DisplayUtils.dpToPx(100.0F) * 2, screenHeight); // 设置高度
                    layoutParams.gravity = android.view.Gravity.CENTER;
                    window.setAttributes(layoutParams);
                }
            }
        }
    }

}
