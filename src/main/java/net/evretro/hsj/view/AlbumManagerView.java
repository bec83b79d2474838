/*
 * Shows a dialog anchored to the bottom of the screen with actions for one PaintAlbum, plus three
 * mode icons tinted to mark the current mode. onCreateView styles the dialog window and reads the
 * preview flag. It then binds views, wires clicks, applies tints and plays the enter animation, in
 * that order. Each click maps a view id to one ActionListener callback and dismisses the dialog.
 * The album must be set before the dialog is shown, because bindViews reads its owner.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meishu.sdk.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RRelativeLayout;

import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.fragments.BaseDialogFragment;
import app.AppState2;
import density.DensityUtil;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import net.evretro.draw.utils.ResourceHelper;

public class AlbumManagerView extends BaseDialogFragment implements View.OnClickListener {

    public View rootView;
    public Activity activity;
    public PaintAlbum album;
    /**
     * Selects which mode icon gets the accent tint: 1, 2 or 3. Any other value leaves all three in
     * the normal text color.
     */
    public int mode;
    public boolean isPreview;

    public RLinearLayout layoutOwnerTop;
    public TextView titleText;
    public RLinearLayout layoutOwnerBottom;
    public TextView subtitleText;
    public RRelativeLayout layoutHint;
    public ImageView imgModeOne;
    public ImageView imgModeTwo;
    public ImageView imgModeThree;
    public RLinearLayout layoutOwnerExtra;

    public void setAlbum(PaintAlbum album) {
        this.album = album;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Before the views exist, applyModeTints returns early, and onCreateView tints again
        // later, so a mode set early is still applied.
        applyModeTints();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public ActionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the hosting context to be an Activity; the activity is used later for
        // theme and color lookups.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View view) {
        // Each case id matches a view bound in bindViews. The top owner layout cancels, the bottom
        // one shares and the extra one downloads; the three icons select modes 1, 2 and 3.
        switch (view.getId()) {
            case 2131296705:
                // Without a listener, a tap neither reports nor dismisses, so the dialog stays
                // open.
                if (listener != null) {
                    listener.onCancel();
                    dismiss();
                }
                break;
            case 2131296773:
                if (listener != null) {
                    listener.onShare();
                    dismiss();
                }
                break;
            case 2131296775:
                if (listener != null) {
                    listener.onDownload();
                    dismiss();
                }
                break;
            case 2131297921:
                if (listener != null) {
                    listener.onModeSelected(1);
                    dismiss();
                }
                break;
            case 2131298011:
                if (listener != null) {
                    listener.onModeSelected(2);
                    dismiss();
                }
                break;
            case 2131297913:
                if (listener != null) {
                    listener.onModeSelected(3);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = 2131886898;
        // The window is pinned to the screen bottom. With the full-width, wrap-height layout and
        // transparent window background set below, the root view's own drawable forms the visible
        // shape.
        params.gravity = Gravity.BOTTOM;

        rootView = inflater.inflate(2131493186, (ViewGroup) window.findViewById(android.R.id.content), false);
        float radius = DensityUtil.dpToPx(10.0F);
        // Only the first four radius values are non-zero. The color is a theme attribute resolved
        // against the activity, so onAttach must already have run.
        Drawable drawable = ThemeDrawables.createRoundedDrawable(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(activity, 2130968958).data);
        rootView.setBackground(drawable);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // With no arguments, isPreview keeps its current value, which is false for a new fragment.
        if (getArguments() != null) {
            isPreview = getArguments().getBoolean(TextCodec.decryptText(""));
        }
        // Order matters: click wiring and tinting use the fields that bindViews fills, and
        // applyModeTints skips its work while they are still null.
        bindViews(rootView);
        bindClickListeners();
        applyModeTints();
        playEnterAnimation();
        return rootView;
    }

    /**
     * Requires album to be set; a null album throws at the owner check below.
     */
    public final void bindViews(View view) {
        layoutOwnerTop = view.findViewById(2131296705);
        titleText = view.findViewById(2131300177);
        layoutOwnerBottom = view.findViewById(2131296773);
        subtitleText = view.findViewById(2131300061);
        layoutHint = view.findViewById(2131296723);
        imgModeOne = view.findViewById(2131297921);
        imgModeTwo = view.findViewById(2131298011);
        imgModeThree = view.findViewById(2131297913);
        layoutOwnerExtra = view.findViewById(2131296775);

        // Owner-only actions are hidden for albums of other users
        if (album.getUserId() == AppState2.currentUser.getId()) {
            layoutOwnerTop.setVisibility(View.VISIBLE);
            layoutOwnerBottom.setVisibility(View.VISIBLE);
            // In preview mode the extra owner action is hidden even for the album's owner.
            layoutOwnerExtra.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        } else {
            layoutOwnerTop.setVisibility(View.GONE);
            layoutOwnerBottom.setVisibility(View.GONE);
            layoutOwnerExtra.setVisibility(View.GONE);
        }
        // Preview mode swaps the title text and hides the hint; the subtitle gets preview text
        // only in preview mode.
        titleText.setText(ResourceHelper.getString(isPreview ? 2131820673 : 2131820668));
        layoutHint.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        subtitleText.setText(isPreview ? ResourceHelper.getString(2131820675) : TextCodec.decryptText(""));
    }

    public final void bindClickListeners() {
        layoutOwnerTop.setOnClickListener(this);
        layoutOwnerBottom.setOnClickListener(this);
        layoutOwnerExtra.setOnClickListener(this);
        imgModeOne.setOnClickListener(this);
        imgModeTwo.setOnClickListener(this);
        imgModeThree.setOnClickListener(this);
    }

    public final void applyModeTints() {
        // Skips tinting when setMode is called before onAttach or before bindViews has run.
        if (activity == null || imgModeThree == null) return;
        int accent = ThemeUtils.getAccentColor(activity);
        int textColor = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(activity, 2130969472).data;
        int normalColor = textColor;
        net.evretro.hsj.theme.ThemeUtils.tintImageView(imgModeThree, mode == 3 ? accent : normalColor);
        net.evretro.hsj.theme.ThemeUtils.tintImageView(imgModeOne, mode == 1 ? accent : normalColor);
        net.evretro.hsj.theme.ThemeUtils.tintImageView(imgModeTwo, mode == 2 ? accent : normalColor);
    }

    public final void playEnterAnimation() {
        // The animation comes from the imported SDK's resources and plays on the root view, in
        // addition to the window animation set in onCreateView.
        Animation enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_enter);
        rootView.startAnimation(enterAnim);
    }

    public interface ActionListener {
        void onShare();
        void onDownload();
        void onModeSelected(int index);
        void onCancel();
    }

}
