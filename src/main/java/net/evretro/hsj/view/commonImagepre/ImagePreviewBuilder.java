/*
 * Collects image-preview options through chainable setters and then starts ImagePreviewActivity
 * with them. The launch step copies most options into Intent extras. It hands the two data lists
 * over by assigning static fields on the activity instead. The captured preview bitmap also lives
 * in a static field shared by every builder. Each constructor call clears that bitmap and the
 * placeholder drawable, so a caller creates the builder first, then captures a view, sets both
 * lists and finally calls show, showWithAnimation or launch.
 */
package net.evretro.hsj.view.commonImagepre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import app.text.StringResources;

import java.util.ArrayList;

public class ImagePreviewBuilder {
    public ArrayList<ViewData> viewDataList;
    public ArrayList<ImageData> imageDataList;
    /**
     * Shared by all builders; fromViewWithMargin sets it, the constructor clears it, and launch
     * does not put it in the Intent.
     */
    public static Bitmap previewBitmap = null;
    public static Drawable placeholderDrawable = null;
    public final String tag = getClass().getSimpleName();
    public boolean showSaveButton, showIndicatorButton;
    public boolean fullScreen = true;
    public boolean tapToClose = true;
    public boolean showIndicator = true;
    public RestoreStyle restoreStyle = RestoreStyle.RESTORE_TO_ORI;

    public static void setPreviewBitmap(Bitmap previewBitmap) {
        ImagePreviewBuilder.previewBitmap = previewBitmap;
    }

    public static Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public int currentPosition = 0;
    /**
     * Optional; when it is null, launch adds no extra for it.
     */
    public ArrayList<Integer> positions;
    public int startPosition;
    public boolean enableSave = true;
    public int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

    /**
     * Forwarded unchanged by launch; -1 is the value sent when setDuration is never called.
     */
    public long duration = -1;
    public int pageGap;
    public boolean animateIn = true;
    public boolean animateOut = true;

    /** Space in pixels between two pages of the preview. */
    public ImagePreviewBuilder setPageGap(int pageGap) {
        this.pageGap = pageGap;
        return this;
    }

    /** Whether the preview animates when it opens. */
    public ImagePreviewBuilder setAnimateIn(boolean animateIn) {
        this.animateIn = animateIn;
        return this;
    }

    /** Whether the preview animates when it closes. */
    public ImagePreviewBuilder setAnimateOut(boolean animateOut) {
        this.animateOut = animateOut;
        return this;
    }

    public static ImagePreviewBuilder create() {
        return new ImagePreviewBuilder();
    }

    public ImagePreviewBuilder setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public ImagePreviewBuilder fromView(View v) {
        return fromViewWithMargin(v, 0, 0);
    }

    /**
     * Crops marginHorizontal off the left and right and marginVertical off the top and bottom of
     * the view's drawing cache. For example, a 200x100 cache with margins 10 and 5 becomes the
     * 180x90 region starting at (10, 5). Fractional margins are truncated by the int casts.
     */
    public ImagePreviewBuilder fromViewWithMargin(View v, float marginHorizontal, float marginVertical) {
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        // If createBitmap throws, for example because twice a margin exceeds the bitmap size, the
        // uncropped drawing cache is kept as the preview.
        try {
            bitmap = Bitmap.createBitmap(bitmap, (int) marginHorizontal, (int) marginVertical, (int) (bitmap.getWidth() - 2 * marginHorizontal), (int) (bitmap.getHeight() - 2 * marginVertical));
        } catch (Exception e){}
        v.setDrawingCacheEnabled(false);
        // Stored in the static field, so it replaces any bitmap captured earlier through another
        // builder.
        previewBitmap = bitmap;
        return this;
    }

    public ImagePreviewBuilder setEnableSave(boolean enableSave) {
        this.enableSave = enableSave;
        return this;
    }

    public ImagePreviewBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ImagePreviewBuilder setViewDataList(@NonNull ArrayList<ViewData> viewDataList) {
        this.viewDataList = viewDataList;
        return this;
    }

    public ImagePreviewBuilder setImageDataList(@NonNull ArrayList<ImageData> imageDataList) {
        this.imageDataList = imageDataList;
        return this;
    }

    public ImagePreviewBuilder setPositions(ArrayList<Integer> positions, int startPosition) {
        this.positions = positions;
        this.startPosition = startPosition;
        return this;
    }

    public ImagePreviewBuilder setShowButtons(boolean showSaveButton, boolean showIndicatorButton) {
        this.showSaveButton = showSaveButton;
        this.showIndicatorButton = showIndicatorButton;
        return this;
    }

    public ImagePreviewBuilder setRestoreStyle(RestoreStyle restoreStyle) {
        this.restoreStyle = restoreStyle;
        return this;
    }

    public ImagePreviewBuilder setFullScreen(boolean flag) {
        fullScreen = flag;
        return this;
    }

    /**
     * Uses the ALPHA animation, the normal show type and hasMirror set to true.
     */
    public void show(@NonNull Context context) {
        launch(context, ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.ALPHA, ImagePreviewActivity.ShowType.SHOW_TYPE_NORMAL, true);
    }

    public ImagePreviewBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void showWithAnimation(@NonNull Context context, ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE anim) {
        launch(context, anim, ImagePreviewActivity.ShowType.SHOW_TYPE_NORMAL, true);
    }

    public void launch(@NonNull Context context,
                        ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE anim,
                        ImagePreviewActivity.ShowType showType,
                        boolean hasMirror) {
        // Both lists must be non-null and non-empty; otherwise only a warning is logged and no
        // activity starts.
        if (imageDataList == null || imageDataList.size() == 0 || viewDataList == null || viewDataList.size() == 0) {
            Log.w(tag, StringResources.decode(""));
            return;
        }
        Intent i = new Intent(context, ImagePreviewActivity.class);//负责在对应的Activity，Service等中进行跳转的Intent
        i.putExtra(StringResources.decode(""), currentPosition);
        // The lists go through static fields rather than the Intent, so they are not serialized
        // and they replace whatever a previous launch left there.
        ImagePreviewActivity.viewDataList = viewDataList;
        ImagePreviewActivity.imageDataList = imageDataList;
        i.putExtra(StringResources.decode(""), gravity);
        i.putExtra(StringResources.decode(""), restoreStyle);
        i.putExtra(StringResources.decode(""), enableSave);

        i.putExtra(StringResources.decode(""), fullScreen);
        i.putExtra(StringResources.decode(""), tapToClose);
        i.putExtra(StringResources.decode(""), showIndicator);

        // Enum values travel as ordinals, so the receiver must map them back using the same
        // constant order; restoreStyle above is put as a Serializable instead.
        i.putExtra(StringResources.decode(""), anim.ordinal());
        i.putExtra(StringResources.decode(""), showType.ordinal());
        i.putExtra(StringResources.decode(""), startPosition);
        i.putExtra(StringResources.decode(""), duration);
        i.putExtra(StringResources.decode(""), hasMirror);

        if (positions != null) {
            i.putExtra(StringResources.decode(""), positions);
        }
        i.putExtra(StringResources.decode(""), showSaveButton);
        i.putExtra(StringResources.decode(""), showIndicatorButton);

        // From an Activity, the preview is started for a result with request code 30303, so that
        // activity's onActivityResult sees it when the preview finishes; any other Context just
        // starts it.
        if(context instanceof Activity) {
            ((Activity) context).startActivityForResult(i, 30303);
        }else {
            context.startActivity(i);
        }
    }

    /**
     * Clears both static fields, so creating a builder discards a bitmap captured through any
     * earlier builder; call fromView only after constructing.
     */
    public ImagePreviewBuilder() {
        previewBitmap = null;
        placeholderDrawable = null;
        fullScreen = true;
    }

    public ImagePreviewBuilder setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public ImagePreviewBuilder setTapToClose(boolean tapToClose) {
        this.tapToClose = tapToClose;
        return this;
    }
}
