/*
 * Same event-driven show and hide as CompleteDialog, using the same layout and the same
 * "complete_show" storage key, plus an image view that loadImage fills from a URL.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cover.BaseCover;
import net.evretro.hsj.R;
import net.evretro.draw.utils.GlideUtil;

public class ImageDialog extends BaseCover {
    public View confirmView;
    public ImageView imageView;

    /**
     * Starts null. It has to be assigned before bindViews runs, because bindViews reads it once
     * and setting it later does not reach the button.
     */
    public View.OnClickListener clickListener;

    @Override
    public void handleEvent(int eventCode, Bundle args) {
        switch (eventCode) {
            // -99016 shows the pane; -99015 and -99001 hide it and save false. Other codes do
            // nothing.
            case -99016:
                this.setCompleteVisible(true);
                return;
            case -99015:
            case -99001:
                this.setCompleteVisible(false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPreEvent(int eventCode, Bundle args) {
    }

    @Override
    public void onPostEvent(int eventCode, Bundle args) {
    }

    @Override
    public void bindViews() {
        super.bindViews();
        confirmView = findView(R.id.guide_confirm);
        imageView = (ImageView) findView(R.id.guide_image);
        confirmView.setOnClickListener(clickListener);
    }

    @Override
    public int getCoverHeight() {
        return dp(20);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (getStorage().getBoolean("complete_show")) {
            this.setCompleteVisible(true);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Leaves the stored flag unchanged, so onShow can make the pane visible again.
        this.setContentVisibility(View.GONE);
    }

    @Override
    public View createView(Context context) {
        return View.inflate(context, R.layout.net_evretro_fxdraw_layout_guide, null);
    }

    public final void setCompleteVisible(boolean isVisible) {
        this.setContentVisibility(isVisible ? View.VISIBLE : View.GONE);
        getStorage().putBoolean("complete_show", isVisible);
    }

    public void loadImage(String url) {
        // A null or empty URL is skipped. A GlideException during the request is printed and the
        // image view keeps its previous content.
        if (!TextUtils.isEmpty(url)) {
            try {
                GlideUtil.requestWithContext(getContext())
                        .load(url)
                        .into(imageView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
    }

    protected ImageDialog() {
        super(null);
    }

}
