package net.evretro.hsj;

/**
 * Attribute arrays of the custom views that read their attributes by index (the generated R.styleable arrays).
 */
public final class StyleableAttrs {
    public static final int[] MaskImageView = R.styleable.MaskImageView;
    public static final int[] vericationCodeInput = R.styleable.vericationCodeInput;
    public static final int[] GradientMapEdit = R.styleable.GradientMapEdit;
    public static final int[] RotateCircleView = R.styleable.RotateCircleView;

    private StyleableAttrs() {
    }
}
