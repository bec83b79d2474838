/*
 * Builds a two-button confirmation dialog from a title, a tip and two button texts set through
 * setters, which should be called before the first show because onCreate copies them into the
 * views. The mode string decides which text each physical button shows and which ButtonListener
 * method a click on that button calls. Background and button text colors switch to custom
 * resources when WbFaceVerifyControl reports color mode "custom". show briefly makes the window
 * unfocusable so immersive full-screen flags can be applied before the dialog takes focus.
 */
package com.webank.facelight.ui.widget;

import sdk.common.base.R;
import density.DensityUtil;

import com.webank.facelight.process.WbFaceVerifyControl;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private String title, tip, yesText, noText;
    private Context context;
    /**
     * Must be set before a button is clicked, because onClick calls it without a null check.
     */
    private ButtonListener listener;
    /**
     * Only "1" and "2" are handled: with any other value the buttons get no text and clicks call
     * no listener method, but the dialog still dismisses.
     */
    private String mode;  //每个位置应该放什么文案，取决于业务是想要怎么设置



    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;

        // The default "1" gives the yes button yesText and onYes.
        mode = "1";
    }

    /**
     * @param context
     * @param mode 1:yesText放在右边，noText放在左边        2:yesText放在左边，noText放在右边
     */
    public ConfirmDialog(Context context, String mode) {
        super(context);
        this.context = context;

        this.mode = mode;
    }

    private void applyImmersive(View decorView) {
        // API 19 is the first level with SYSTEM_UI_FLAG_IMMERSIVE_STICKY, so older devices keep
        // their default system bars.
        if (Build.VERSION.SDK_INT >= 19) {
            //全屏沉浸式显示，隐藏状态栏和虚拟按键
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    ;
            decorView.setSystemUiVisibility(flag);
        }
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public ConfirmDialog setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public ConfirmDialog setNoText(String no) {
        this.noText = no;
        return this;
    }

    public ConfirmDialog setYesText(String yes) {
        this.yesText = yes;
        return this;
    }

    public interface ButtonListener {
        void onYes();

        void onNo();
    }

    @Override
    public void onClick(View v) {
        // The listener method is picked by the view id together with mode, which matches the text
        // swap in onCreate. In mode "2" the yes-id button shows noText and calls onNo.
        int id = v.getId();
        if (id == R.id.wbcf_button_yes) {
            if (mode.equals("1")) {   //模式1，左边是no，右边是yes
                listener.onYes();
            } else if (mode.equals("2")) {   //模式2，左边是yes，右边是no
                listener.onNo();
            }

        } else if (id == R.id.wbcf_button_no) {
            if (mode.equals("1")) {   //模式1，左边是no，右边是yes
                listener.onNo();

            } else if (mode.equals("2")) {   //模式2，左边是yes，右边是no
                listener.onYes();
            }

        }
        // Runs after the listener returns, for every click.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wbcf_dialog_layout);
        LinearLayout rootView = findViewById(R.id.wbcf_root_view);
        //如果设置了自定义文案颜色模式,需要更新弹框颜色
        if (WbFaceVerifyControl.getInstance().getColorMode().equals("custom")) {
            rootView.setBackgroundColor(context.getResources().getColor(R.color.wbcf_custom_dialog_bg));
        }
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) rootView.getLayoutParams();
        int padding = DensityUtil.dpToPx(48f);
        // The width is the display width less 48dp on each side. For example, on a 1080px display
        // where dpToPx(48f) returns 144, the width is 1080 - 288 = 792px.
        layoutParams.width =
                getWindow().getWindowManager().getDefaultDisplay().getWidth() - 2 * padding;
        rootView.setLayoutParams(layoutParams);

        TextView tvTitle = findViewById(R.id.wbcf_dialog_title);
        tvTitle.setText(title);

        TextView tvTip = findViewById(R.id.wbcf_dialog_tip);
        tvTip.setText(tip);

        TextView btnYes = (TextView) findViewById(R.id.wbcf_button_yes);
        TextView btnNo = (TextView) findViewById(R.id.wbcf_button_no);
        if (WbFaceVerifyControl.getInstance().getColorMode().equals("custom")) {
            btnYes.setTextColor(context.getResources().getColor(R.color.wbcf_custom_dialog_right_text));
            btnNo.setTextColor(context.getResources().getColor(R.color.wbcf_custom_dialog_left_text));
        }

        // Swapping the texts here, and the callbacks in onClick, moves the yes and no actions
        // between the two physical buttons without changing the layout.
        if (mode.equals("1")) {   //模式1，左边是no，右边是yes
            btnYes.setText(yesText);
            btnNo.setText(noText);
        } else if (mode.equals("2")) {   //模式2，左边是yes，右边是no
            btnYes.setText(noText);
            btnNo.setText(yesText);
        }

        btnYes.setLayoutParams((LinearLayout.LayoutParams) btnYes.getLayoutParams());
        btnNo.setLayoutParams((LinearLayout.LayoutParams) btnNo.getLayoutParams());
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);

        // Both buttons start gone and each reappears only when its text field is non-null. In mode
        // "1", leaving noText unset gives a single yes button.
        btnYes.setVisibility(View.GONE);
        btnNo.setVisibility(View.GONE);
        if (yesText != null) {
            btnYes.setVisibility(View.VISIBLE);
        }
        if (noText != null) {
            btnNo.setVisibility(View.VISIBLE);
        }
        // A touch outside the dialog does not close it, so users have to use a button or the
        // dialog's default back-key cancel.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // With the window unfocusable while it appears, the system bars stay hidden when the
        // immersive flags are applied. Clearing the flag afterwards gives key focus back to the
        // dialog.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        applyImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}
