/*
 * Animates one child, the one with id mParentLayout, from an original size to a target size over
 * 200 ms, and can also rotate it up to 90 degrees. Call setOriSize and setTargetSize before
 * setVideo, because the update listener reads those fields on every frame. On each frame the child
 * is laid out directly at the top left corner with the new size, and its background turns black
 * when the animation ends.
 */
package net.evretro.hsj.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;

import logging.Logger;
import app.text.TextCodec;

public class VideoParentView extends FrameLayout {

    public VideoParentView(@NonNull Context context) {
        super(context);
    }

    public VideoParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private View view = null;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private int oriViewWidth = 0;
    private int oriViewHeight = 0;
    private int targetViewWidth = 0;
    private int targetViewHeight = 0;

    public void setOriSize(int width, int height) {
        oriViewWidth = width;
        oriViewHeight = height;
    }

    public void setTargetSize(int width, int height) {
        targetViewWidth = width;
        targetViewHeight = height;
    }

    /**
     * oriHeight and targetHeight only set the animator's value range. The sizes come from a
     * fraction of play time, not from the animated value. If no child matches the id, view keeps
     * what an earlier call found, and if none was ever found, nothing animates.
     */
    public void setVideo(float oriHeight, float targetHeight, boolean hasRotation) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getId() == R.id.mParentLayout) {
                view = childView;
                break;
            }
        }

        if (view != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(oriHeight, targetHeight);
            valueAnimator.setDuration(200);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setBackgroundColor(Color.BLACK);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // progress as the fraction of elapsed play time
                    float progress = animation.getCurrentPlayTime() * 1.f / animation.getDuration();
                    // Frames at play time 0 are skipped. At progress 0.5, from 100x200 to 300x400,
                    // the width is 100 + 200 * 0.5 = 200 and the height is 300. With rotation on,
                    // the angle is 45 degrees.
                    if (progress > 0 && progress <= 1) {
                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + progress);
                        viewWidth = (int) (oriViewWidth + (targetViewWidth - oriViewWidth) * progress);
                        viewHeight = (int) (oriViewHeight + (targetViewHeight - oriViewHeight) * progress);

                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + viewWidth + TextCodec.decryptText("") + viewHeight);

                        Logger.log(TextCodec.decryptText(""),
                                TextCodec.decryptText("") + (viewWidth - getWidth()) / 2 + TextCodec.decryptText("") + (viewHeight - getHeight()) / 2
                                        + TextCodec.decryptText("") + (viewWidth - getWidth()) / 2 + viewWidth + TextCodec.decryptText("") + (viewHeight - getHeight()) / 2 + viewHeight);

                        // The child is laid out at the computed size directly, without a new
                        // layout request.
                        view.layout(0, 0, viewWidth, viewHeight);
                        if (hasRotation)
                            view.setRotation(90 * progress);
                    }
                }
            });
            valueAnimator.start();
        }
    }
}
