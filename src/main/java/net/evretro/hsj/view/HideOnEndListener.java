/*
 * Animator listener that makes its ShowItemRunnable's item invisible once the hide animation ends;
 * the other callbacks do nothing.
 */
package net.evretro.hsj.view;

import android.animation.Animator;
import android.view.View;

class HideOnEndListener implements Animator.AnimatorListener{

    final ShowItemRunnable owner;

    HideOnEndListener(ShowItemRunnable showItemRunnable) {
        this.owner = showItemRunnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Leaves the item invisible, so it no longer takes taps.
        owner.item.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
