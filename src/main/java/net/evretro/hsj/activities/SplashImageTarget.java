package net.evretro.hsj.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.model.result.FirstScreenResult;

/**
 * Shows the app's own first-screen picture once it is loaded: the picture fills the splash view, its
 * click area is placed and the countdown to the main page starts. A picture that fails to load is
 * dropped from the cache and the main page follows at once.
 */
final class SplashImageTarget extends SimpleTarget<Bitmap> {
    final FlashActivity activity;
    final long startTime;
    final FirstScreenResult firstScreenResult;
    final String dateStr;
    final int viewWidth;
    final int viewHeight;
    final String imagePath;

    SplashImageTarget(FlashActivity activity, long startTime, FirstScreenResult firstScreenResult, String dateStr,
                      int viewWidth, int viewHeight, String imagePath) {
        this.activity = activity;
        this.startTime = startTime;
        this.firstScreenResult = firstScreenResult;
        this.dateStr = dateStr;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.imagePath = imagePath;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        activity.splashImage.setImageBitmap(bitmap);
        activity.splashImage.setVisibility(View.VISIBLE);
        activity.placeAdView(viewWidth, viewHeight, bitmap.getWidth(), bitmap.getHeight(), firstScreenResult);
        activity.startCountdown();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        FileHelper.deleteFile(imagePath);
        activity.skipToMain();
    }
}
