/*
 * Shows a voice-recording indicator whose inflated image runs a frame animation, started by
 * showRecording and stopped by showCancel or release.
 */
package net.evretro.hsj.im.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.evretro.hsj.R;

/**
 * @file VoiceSendingView.java
 * @brief 语音发送View
 */
public class VoiceSendingView extends RelativeLayout {

    private AnimationDrawable frameAnimation;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_view_voice, this);
        ImageView imageView = (ImageView)findViewById(R.id.image_sending);
        imageView.setBackgroundResource(R.drawable.sending_animation_flash);
        // The background must be an animation-list drawable, or this cast throws
        // ClassCastException; the three control methods share this field.
        frameAnimation = (AnimationDrawable)imageView.getBackground();
    }

    public void release() {

        frameAnimation.stop();
    }

    public void showCancel() {

        // Only halts the animation; the view's visibility is left unchanged.
        frameAnimation.stop();
    }

    public void showRecording() {
        frameAnimation.start();
    }
}
