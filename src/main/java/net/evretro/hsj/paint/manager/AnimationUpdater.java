/*
 * Forwards each animation frame to PaintController.onAnimatorUpdate, passing both the animator
 * captured at construction and the one the callback reports, so one listener can serve any
 * animator it was paired with.
 */
package net.evretro.hsj.paint.manager;

import android.animation.ValueAnimator;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final PaintController host;
    public final ValueAnimator animator;

    public AnimationUpdater(PaintController paintController, ValueAnimator valueAnimator) {
        this.host = paintController;
        this.animator = valueAnimator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.host.onAnimatorUpdate(this.animator, valueAnimator);
    }
}
