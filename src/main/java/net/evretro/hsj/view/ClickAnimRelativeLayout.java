/*
 * Plays a 200 ms press animation when touched and the reverse animation on release, then notifies
 * an optional listener. A press starts anim1, which moves two float properties of the layout from
 * 1.0 to 0.9. A release or cancel ends anim1 and starts anim2, which moves them back to 1.0. Both
 * animations are posted through mHandler instead of running inside the touch callback.
 */
package net.evretro.hsj.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import net.evretro.hsj.StringDecrypter;

public class ClickAnimRelativeLayout extends RelativeLayout {
    /**
     * Built only by init, so it stays null for a layout created with the single-argument
     * constructor.
     */
    private Animator anim1;
    private Animator anim2;
    private Handler mHandler;
    private int mHeight;
    private int mWidth;
    private float mX;
    private float mY;
    private ReleaseListener listener;

    public ClickAnimRelativeLayout(Context context) {
        super(context);
        mHandler = new Handler();
    }

    public ClickAnimRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mHandler = new Handler();
        init();
    }

    private void init() {
        this.anim1 = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat(StringDecrypter.decrypt(""), 1.0F, 0.9F),
                PropertyValuesHolder.ofFloat(StringDecrypter.decrypt(""), 1.0F, 0.9F));
        // Both animators use the same 200 ms linear timing, so the release mirrors the press.
        this.anim1.setDuration(200L);
        this.anim1.setInterpolator(new LinearInterpolator());
        this.anim2 = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat(StringDecrypter.decrypt(""), 0.9F, 1.0F),
                PropertyValuesHolder.ofFloat(StringDecrypter.decrypt(""), 0.9F, 1.0F));
        this.anim2.setDuration(200L);
        this.anim2.setInterpolator(new LinearInterpolator());
    }

    protected boolean innerImageView(float x, float y) {
        float left = this.mX;
        if (x >= left && y <= left + this.mWidth) {
            float top = this.mY;
            if (y >= top && y <= top + this.mHeight) {
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size excludes padding: a 300-pixel-wide view with 20 pixels of left and right
        // padding gives an mWidth of 260.
        this.mHeight = (getHeight() - this.getPaddingTop() - this.getPaddingBottom());
        this.mWidth = (getWidth() - this.getPaddingLeft() - this.getPaddingRight());
        this.mX = getX();
        this.mY = getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int i = motionEvent.getAction();
        // Action 0 is ACTION_DOWN. Both 1 (ACTION_UP) and 3 (ACTION_CANCEL) count as a release, so
        // a cancelled gesture still restores the layout and fires the listener.
        if (i != 0) {
            if ((i == 1) || (i == 3)) {
                this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ending anim1 first jumps it to its final values, so anim2 starts from
                        // 0.9 even if the press had not finished.
                        if (ClickAnimRelativeLayout.this.anim1 != null)
                            ClickAnimRelativeLayout.this.anim1.end();
                        if (ClickAnimRelativeLayout.this.anim2 != null)
                            ClickAnimRelativeLayout.this.anim2.start();
                    }
                });
                if (this.listener != null) {
                    this.listener.onRelease();  //松开时回调
                }
            }
        } else {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Ending anim2 snaps the layout back to 1.0 before the press animation starts
                    // again.
                    if (ClickAnimRelativeLayout.this.anim2 != null)
                        ClickAnimRelativeLayout.this.anim2.end();
                    if (ClickAnimRelativeLayout.this.anim1 != null)
                        ClickAnimRelativeLayout.this.anim1.start();
                }
            });
        }
        // Returning true for every action consumes the gesture, so this view keeps getting the
        // later up and cancel events.
        return true;
    }

    /**
     * Replaces any earlier listener; passing null stops release callbacks.
     */
    public void setClickListener(ReleaseListener listener) {
        this.listener = listener;
    }

    public interface ReleaseListener {
        void onRelease();
    }
}
