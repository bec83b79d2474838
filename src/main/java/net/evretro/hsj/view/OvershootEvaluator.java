/*
 * Animator evaluator with an ease-out-back curve: values overshoot the end, then settle on it.
 * evaluate scales time by duration and easeOutBack divides it back out, so any nonzero duration
 * gives the same curve, ending exactly at endValue.
 */
package net.evretro.hsj.view;

import android.animation.TypeEvaluator;

public class OvershootEvaluator implements TypeEvaluator<Float> {
    public final float overshoot = 1.70158f;
    public float duration = 1f;

    public Float easeOutBack(float time, float begin, float diff, float duration) {
        time = time / duration - 1f;
        return diff * (time * time * ((overshoot + 1f) * time + overshoot) + 1f) + begin;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float start = startValue;
        float end = endValue;
        return easeOutBack(duration * fraction, start, end - start, duration);
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
}
