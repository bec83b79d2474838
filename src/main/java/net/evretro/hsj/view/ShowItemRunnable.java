/*
 * Runnable posted by DrawMenuPopup.hideButtons that animates one menu item from 0 to 600 over 200
 * ms with an OvershootEvaluator, then hides it through HideOnEndListener.
 */
package net.evretro.hsj.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import net.evretro.hsj.StringDecrypter;

class ShowItemRunnable implements Runnable{

    final View item;

    ShowItemRunnable(DrawMenuPopup drawMenuPopup, View item){
        this.item = item;
    }

    @Override
    public void run() {
        item.setVisibility(View.VISIBLE);
        ValueAnimator va = ObjectAnimator.ofFloat(item, StringDecrypter.decrypt(""), new float[]{0.0f,600.0f});
        va.setDuration(200);
        OvershootEvaluator backEaseEvaluator = new OvershootEvaluator();
        backEaseEvaluator.setDuration(100.0f);
        va.setEvaluator(backEaseEvaluator);
        va.start();
        // Adding the listener right after start still catches the end, because the animation
        // finishes on a later frame.
        va.addListener(new HideOnEndListener(this));
    }

}
