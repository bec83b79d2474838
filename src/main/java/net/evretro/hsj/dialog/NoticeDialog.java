/*
 * Builds a themed notice dialog in the constructor and hides the layout's exit view, so only its
 * button, or code that calls dismissDialog, can close it. showDialog resizes and centers the
 * window on each show. Both show and dismiss do nothing while the activity is finishing or
 * destroyed, or when the dialog is already in that state.
 */
package net.evretro.hsj.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.R;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;

public class NoticeDialog {

    private Activity activity;
    private Dialog dialog;

    public NoticeDialog(Activity activity) {
        this.activity = activity;
        buildDialog();
    }

    private void buildDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.notice_dialog_main, null, false);

        Button getItButton = view.findViewById(R.id.get_it_btn);
        RelativeLayout bgView = view.findViewById(R.id.bg_view);
        TextView exitView = view.findViewById(R.id.notice_exit_btn);
        // The exit view stays in the layout but is hidden, which leaves the get-it button as the
        // only control the user can use to close the dialog.
        exitView.setVisibility(View.GONE);
        // Each background is a solid rounded drawable built from o00oO0o.OooO0O0(8.0F), filled
        // from bgMainColor for the panel and root view and from colorPrimary for the button.
        bgView.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0F), ThemeUtils.resolveThemeAttr(activity, R.attr.bgMainColor).data));
        view.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0F), ThemeUtils.resolveThemeAttr(activity, R.attr.bgMainColor).data));
        getItButton.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0F), ThemeUtils.resolveThemeAttr(activity, R.attr.colorPrimary).data));
        getItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setCancelable(false);
        // Both flags are false, so the back key and outside touches leave the notice open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        }
    }

    public void showDialog() {
        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) {
            return;
        }

        // The dialog is not shown for an activity that is finishing or destroyed, since its window
        // could not be attached there.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        dialog.show();
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        int screenHeight = DisplayUtils.getScreenHeight(activity);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width keeps a margin of dpToPx(20) on each side, capped at 1080 px, and the height
        // keeps a margin of dpToPx(100) above and below, capped at 1920. On a 720×1600 screen
        // where dpToPx returns 40 and 200, this gives a width of 640 and a height of 1200.
        layoutParams.width = Math.min(screenWidth - DisplayUtils.dpToPx(20) * 2, 1080);
        layoutParams.height = Math.min(screenHeight - DisplayUtils.dpToPx(100) * 2, 1920);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
}
