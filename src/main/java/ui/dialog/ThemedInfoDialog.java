/*
 * Builds a themed, non-cancelable tip dialog from dialog_themed_tip as soon as it is constructed.
 * The text views take the theme's accent colour. The root, the outer view and the confirm button
 * get 8 dp solid drawables whose colours come from theme attributes. Back presses and outside
 * touches are disabled, so the dialog closes through dismiss, which the confirm button calls. show
 * and dismiss both do nothing while the activity is finishing or destroyed, and show sizes the
 * window only after it is displayed.
 */
package ui.dialog;


import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util3.DisplayUtils;

import app.theme2.ThemeDrawables;

import density.DensityUtil;

public class ThemedInfoDialog {

    public Activity activity;
    public Dialog dialog;
    /**
     * These are fixed upper limits on the dialog size in pixels, not measured screen dimensions.
     */
    public final int screenWidth = 1080;
    public final int screenHeight = 1920;

    public ThemedInfoDialog(Activity activity) {
        this.activity = activity;
        buildDialog();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Dismissal is skipped while the activity is finishing or destroyed, so the dialog can
            // stay marked as showing in that state.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        }
    }

    public final void buildDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_themed_tip, null, false); // 自定义对话框布局
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        RelativeLayout layout_root = view.findViewById(R.id.layout_root);
        TextView txt_title, txt_content;
        txt_title = view.findViewById(R.id.txt_title);
        txt_content = view.findViewById(R.id.txt_content);
        TextView txt_ok_btn = view.findViewById(R.id.txt_ok_btn);
        TextView txt_guild = view.findViewById(R.id.txt_guild);
        TextView txt_contact = view.findViewById(R.id.txt_contact);

        // Two ThemeUtils classes are in use: the imported one supplies the accent and button
        // colours, while the fully qualified theme one resolves attributes.
        int accentColor = ThemeUtils.getAccentColor(activity);
        txt_title.setTextColor(accentColor);
        txt_ok_btn.setTextColor(accentColor);
        txt_guild.setTextColor(accentColor);
        txt_content.setTextColor(accentColor);
        txt_contact.setTextColor(accentColor);
        layout_root.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(8.0F), net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(activity, R.attr.custom_window_background_color).data));
        view.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(8.0F), net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(activity, R.attr.custom_window_background_color).data));
        // Unlike the root background, the button colour is first passed through
        // getCommonButtonBackgroundColor, starting from the divider colour attribute.
        btnConfirm.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(8.0F), ThemeUtils.getCommonButtonBackgroundColor(net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(activity, R.attr.custom_content_divider_color).data)));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog = new Dialog(activity, R.style.TransparentDialog);
        // Together with the next line, this makes the confirm button the only control in the
        // layout that closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
    }

    public void show() {
        if (dialog != null) {
            // The isShowing check prevents a second show from resizing a window that is already
            // visible.
            if (!dialog.isShowing()) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.show();
                    int width = DisplayUtils.getScreenWidth(activity); // 获取屏幕宽度
                    int height = DisplayUtils.getScreenHeight(activity); // 获取屏幕高度
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes(); // 获取对话框当前的参数值
                    // For example, on a 1080 x 2340 screen where 20 dp is 60 px and 100 dp is 300
                    // px, this gives a width of min(960, 1080) = 960.
                    layoutParams.width = Math.min(width - DisplayUtils.dpToPx(20.0F) * 2, screenWidth); // 设置宽度
                    // With the same screen, the height is min(2340 - 600, 1920) = 1740.
                    layoutParams.height = Math.min(height - DisplayUtils.dpToPx(100.0F) * 2, screenHeight); // 设置高度
                    layoutParams.gravity = android.view.Gravity.CENTER;
                    window.setAttributes(layoutParams);
                }
            }
        }
    }

}
