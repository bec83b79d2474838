/*
 * Shows a download confirmation sheet for an app and reports the user's choice to a
 * DownloadConfirmCallBack. The constructor reads the orientation once and builds the views.
 * onStart places the window at the bottom in portrait or on the right in landscape. show() then
 * fetches text from the given url in the background to fill in the icon, title and size. The close
 * and confirm buttons call onCancel or onConfirm and then dismiss. Canceling the dialog any other
 * way also reports onCancel through the cancel override.
 */
package app.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import java.text.DecimalFormat;

import net.evretro.draw.utils.GlideUtil;

import app.RoundedCornersTransformation;
import app.AppState2;
import app.text.TextCodec;

public class DownloadConfirmDialog extends Dialog implements View.OnClickListener {
    public static final String TAG =  TextCodec.decryptText("");

    public static final String encodedValue1 = TextCodec.decryptText("");

    public static final String encodedValue2 = TextCodec.decryptText("");

    public Context context;
    /**
     * Captured once at construction, so a later rotation changes neither the background picked in
     * initViews nor the window layout set in onStart.
     */
    public int orientation;

    public String url;

    public ImageView iconView;
    public TextView titleView;
    public TextView sizeView;

    public Button confirmButton;
    public ImageView closeButton;

    public DownloadConfirmCallBack callback;

    /**
     * Shared Glide options that round the icon's corners with a radius of 13 through
     * RoundedCornersTransformation.
     */
    public RequestOptions glideOptions = new RequestOptions().transform(new RoundedCornersTransformation(13));

    public DownloadConfirmDialog(Context context, String url, DownloadConfirmCallBack callback) {

        super(context, R.style.DownloadConfirmDialogFullScreen);


        this.context = context;
        this.callback = callback;
        this.url = url;
        this.orientation = context.getResources().getConfiguration().orientation;

        // Window features must be requested before content is added, so this has to run before
        // initViews calls setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog cancels it, which goes through the cancel override and so
        // notifies callback.onCancel.
        this.setCanceledOnTouchOutside(true);

        initViews();
    }

    /**
     * Does nothing for a null or empty url. Otherwise the fetched text arrives in onPostExecute on
     * the main thread, after show() has already displayed the still-empty views.
     */
    public final void loadInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new FetchTextTask() {
            @Override
            public void onPostExecute(String result) {
                // The confirm button is made visible as soon as the request ends, even when the
                // result is null or cannot be parsed below.
                DownloadConfirmDialog.getConfirmButton(DownloadConfirmDialog.this).setVisibility(View.VISIBLE);

                DownloadConfirmListeners.DownloadInfo info = DownloadConfirmListeners.parseInfo(result);

                if (info == null) {
                    // invalid info
                    return;
                }

                // Only GlideUtil.GlideException is caught; the title and size are still filled in
                // after a failed icon load.
                try {
                    GlideUtil.requestWithContext(DownloadConfirmDialog.this.getContext())
                            .load(info.url)
                            .apply(glideOptions)
                            .into(DownloadConfirmDialog.getIconView(DownloadConfirmDialog.this));
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }

                DownloadConfirmDialog.getTitleView(DownloadConfirmDialog.this).setText(info.title);
                // The size text is a fixed prefix followed by formatSize of the parsed byte count.
                DownloadConfirmDialog.getSizeView(DownloadConfirmDialog.this)
                        .setText(TextCodec.decryptText("") + formatSize(info.size));
            }
        }.execute(url);
    }

    public final void initViews() {
        this.setContentView(R.layout.download_confirm_dialog);

        View rootView = findViewById(R.id.download_confirm_root);
        // Any orientation other than portrait or landscape keeps the layout's own background.
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView.setBackgroundResource(R.drawable.download_confirm_background_portrait);
        } else if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView.setBackgroundResource(R.drawable.download_confirm_background_landscape);
        }

        closeButton = (ImageView) findViewById(R.id.download_confirm_close);
        closeButton.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.download_confirm_confirm);
        confirmButton.setOnClickListener(this);

        iconView = (ImageView) findViewById(R.id.download_confirm_icon);
        titleView = (TextView) findViewById(R.id.download_confirm_title);
        sizeView = (TextView) findViewById(R.id.download_confirm_size);
    }

    public void setDefaultConfirmText() {
        confirmButton.setText(TextCodec.decryptText(""));
    }

    @Override
    public void cancel() {
        super.cancel();

        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The close button uses dismiss rather than cancel, so onCancel fires once here instead of
        // a second time through the cancel override.
        if (v == closeButton) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (v == confirmButton) {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void onStart() {

        int i = AppState2.screenWidth;
        int sreenWidthPix = AppState2.screenHeight;

        final int orientation = this.orientation;


        Window window = getWindow();
        // Clears the decor padding so the MATCH_PARENT width in portrait reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        // In landscape the width is half of AppState2.screenHeight; for example, 1080 gives 540.
        // Other orientations keep the default size and gravity, and only the dim amount changes.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.DownloadConfirmDialogAnimationUp;

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            params.width = (int) (sreenWidthPix * 0.5);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.RIGHT;
            params.windowAnimations = R.style.DownloadConfirmDialogAnimationRight;

        }
        params.dimAmount = 0.5f;

        window.setAttributes(params);

        // Once the window is shown, its animation style is cleared, so the slide style set above
        // applies to the entry only. Any failure while clearing it is ignored.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {

                    DownloadConfirmDialog.this.getWindow().setWindowAnimations(0);
                } catch (Throwable ignored) {

                }
            }
        });
    }




    @Override
    public void show() {
        // The dialog is shown before the fetch starts. Exceptions thrown while starting the fetch
        // are logged together with the url instead of propagating.
        super.show();

        try {
            loadInfo(url);
        } catch (Exception e) {
            Log.e(TAG, TextCodec.decryptText("") + url, e);
        }

    }

    /**
     * Non-positive sizes return a fixed string. Otherwise digitGroups is the floor of the
     * base-1024 logarithm and picks both the divisor and the unit. For example, 1,572,864 bytes
     * gives a logarithm of about 2.06, so digitGroups is 2. Dividing by 1024² gives 1.5, which is
     * formatted by the DecimalFormat pattern and followed by a space and UNITS[2].
     */
    public static String formatSize(long sizeBytes) {
        if (sizeBytes <= 0) return TextCodec.decryptText("");

        final String[] UNITS = new String[]{
                TextCodec.decryptText(""),
                TextCodec.decryptText(""),
                TextCodec.decryptText(""),
                TextCodec.decryptText(""),
                TextCodec.decryptText("")};
        int digitGroups = (int) (Math.log10(sizeBytes) / Math.log10(1024));

        DecimalFormat format = new DecimalFormat(TextCodec.decryptText(""));

        return format.format(sizeBytes / Math.pow(1024, digitGroups)) + " " + UNITS[digitGroups];
    }

    /**
     * These static accessors let the anonymous FetchTextTask in loadInfo reach this dialog's
     * views.
     */
    public static ImageView getIconView(DownloadConfirmDialog dialog) {
        return dialog.iconView;
    }

    public static TextView getTitleView(DownloadConfirmDialog dialog) {
        return dialog.titleView;
    }

    public static TextView getSizeView(DownloadConfirmDialog dialog) {
        return dialog.sizeView;
    }

    public static Button getConfirmButton(DownloadConfirmDialog dialog) {
        return dialog.confirmButton;
    }
}
