/*
 * Wraps a SeekBar child found by id, restyles it with an accent-colored oval thumb and a two-layer
 * progress drawable, and forwards touches near the bar to it so it is easier to hit. Each
 * constructor calls init, which picks a base color from the XML enum or the theme and builds the
 * layered drawable into mBg without applying it, because mSeekbar is still null at that point.
 * onFinishInflate then finds the SeekBar and applies mBg and the thumb through refreshDrawable.
 * The delegating getters and setters dereference mSeekbar, so they need the layout to contain that
 * id and inflation to have finished.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.meishu.sdk.R;


import app.util3.DisplayUtils;

public class CustomSeekbar extends FrameLayout {

    /**
     * Child SeekBar looked up in onFinishInflate; null before that.
     */
    private SeekBar mSeekbar;
    /**
     * Progress drawable built by setGradientColors, kept here so refreshDrawable can reapply it
     * whenever the thumb is rebuilt.
     */
    private LayerDrawable mBg;

    public CustomSeekbar(Context context) {
        super(context);
        init(context, null);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The constructor path never applies drawables, since the child does not exist yet.
     */
    private void init(Context context, AttributeSet attrs) {
        init(context, attrs, false);
    }

    /**
     * Builds an oval thumb whose diameter is size + stroke in the accent color: 20 px with a 4 px
     * stroke gives 24 px and a corner radius of 12. Both states reserve the stroke width so the
     * thumb keeps its size, but only the pressed state paints that stroke, in the accent color at
     * alpha 100.
     */
    private void refreshDrawable() {
        int size = getResources().getDimensionPixelSize(net.evretro.hsj.R.dimen.seek_thumb_size);
        int stroke = getResources().getDimensionPixelSize(net.evretro.hsj.R.dimen.seek_thumb_stroke);
        int total = size + stroke;
        int accentColor = net.evretro.hsj.utils.ThemeUtils.resolveThemeAttr(getContext(),
                R.attr.colorAccent).data;
        int strokeColor = Color.argb(100, Color.red(accentColor), Color.green(accentColor),
                Color.blue(accentColor));
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable gdPress = new GradientDrawable();
        gdPress.setShape(GradientDrawable.OVAL);
        gdPress.setColor(accentColor);
        gdPress.setSize(total, total);
        gdPress.setStroke(stroke, strokeColor);
        gdPress.setCornerRadius(total / 2);
        // StateListDrawable uses the first matching entry, so the pressed state must be added
        // before the empty set, which matches any state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, gdPress);
        GradientDrawable gdNormal = new GradientDrawable();
        gdNormal.setShape(GradientDrawable.OVAL);
        gdNormal.setColor(accentColor);
        gdNormal.setSize(total, total);
        gdNormal.setStroke(stroke, 0);
        gdNormal.setCornerRadius(total / 2);
        drawable.addState(new int[]{}, gdNormal);
        mSeekbar.setThumb(drawable);
        // Offsets the thumb by the stroke width.
        mSeekbar.setThumbOffset(stroke);
        // The new drawable has no bounds until the next layout, so the old progress drawable's
        // bounds are copied over to keep it drawn in place.
        Rect t = mSeekbar.getProgressDrawable().getBounds();
        mSeekbar.setProgressDrawable(mBg);
        mSeekbar.getProgressDrawable().setBounds(t);
    }

    public int getMax() {
        return mSeekbar.getMax();
    }

    public int getProgress() {
        return mSeekbar.getProgress();
    }

    public SeekBar getSeekBar() {
        return mSeekbar;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Relies on mBg being set already, which the constructor's init guarantees.
        mSeekbar = findViewById(net.evretro.hsj.R.id.seekbar);
        refreshDrawable();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                mSeekbar.getHitRect(rect);
                // Events more than 100 px above or below the bar's hit rect are left unconsumed.
                if (event.getY() < rect.top - 100 || event.getY() > rect.bottom + 100) {
                    return false;
                }

                // The event is rewritten with y pinned to the middle of the hit rect and x shifted
                // into the bar's own coordinates and clamped to its width. With a left edge of 40
                // and a width of 600, a touch at 20 becomes 0 and one at 700 becomes 600.
                float y = rect.top + rect.height() / 2;
                float x = event.getX() - rect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > rect.width()) {
                    x = rect.width();
                }
                MotionEvent me = MotionEvent.obtain(event.getDownTime(),
                        event.getEventTime(),
                        event.getAction(), x, y, event.getMetaState());
                // The frame consumes the event exactly when the SeekBar does.
                return mSeekbar.onTouchEvent(me);
            }
        });
    }

    /**
     * Passes null attrs, so the color falls back to the theme's primary text color even if the XML
     * chose another.
     */
    public void refresh() {
        init(getContext(), null, true);
        invalidate();
    }

    /**
     * Mirrors the enabled state onto the child so it also stops taking input.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSeekbar.setEnabled(enabled);
    }

    /**
     * Null or empty colors return early and leave mBg unchanged. Layer 0 is an unclipped
     * left-to-right gradient of the given colors, tagged as secondary progress. Layer 1 is a solid
     * fill of the accent color, or fully transparent when leftToRight is false, wrapped in a
     * ClipDrawable that reveals it from the start edge and tagged as progress. With refresh false,
     * the new drawable only takes effect at the next refreshDrawable.
     */
    public void setGradientColors(int[] colors, boolean leftToRight, boolean refresh) {
        if (colors == null || colors.length == 0) {
            return;
        }
        int accentColor = net.evretro.hsj.utils.ThemeUtils.getAccentColor(getContext());
        GradientDrawable gd1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gd1.setCornerRadius(DisplayUtils.dpToPx(3.0f));
        gd1.setGradientCenter(0.0f, 0.75f);
        GradientDrawable gdTmp = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{leftToRight ? accentColor : 0, leftToRight ? accentColor : 0});
        gdTmp.setGradientCenter(0.0f, 0.75f);
        gdTmp.setCornerRadius(DisplayUtils.dpToPx(3.0f));
        Drawable bg[] = new Drawable[2];
        bg[0] = gd1;
        bg[1] = new ClipDrawable(gdTmp, Gravity.START, ClipDrawable.HORIZONTAL);
        mBg = new LayerDrawable(bg);
        mBg.setId(0, android.R.id.secondaryProgress);
        mBg.setId(1, android.R.id.progress);
        if (refresh) {
            refreshDrawable();
        }
    }

    public void setMax(int max) {
        mSeekbar.setMax(max);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        mSeekbar.setOnSeekBarChangeListener(l);
    }

    public void setProgress(int progress) {
        mSeekbar.setProgress(progress);
    }

    public void setSecondaryProgress(int secondaryProgress) {
        mSeekbar.setSecondaryProgress(secondaryProgress);
    }

    /**
     * Define the drawable that represents the draggable "thumb", can be null
     */
    public void setThumb(Drawable thumb) {
        // A later refresh() or setGradientColors with refresh true builds a new thumb and replaces
        // this one.
        mSeekbar.setThumb(thumb);
    }

    /**
     * Reads the first styleable value, defaulting to 0. A value of 0 uses the theme's primary text
     * color, 1 uses the app accent color, and any other value uses the app gray. Passing the same
     * color as both gradient stops gives a solid track.
     */
    private void init(Context context, AttributeSet attrs, boolean refresh) {
        int color;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, net.evretro.hsj.R.styleable.CustomSeekbar);
            int e = a.getInt(0, 0);
            if (e == 0) {
                color = net.evretro.hsj.utils.ThemeUtils.resolveThemeAttr(context,
                        net.evretro.hsj.R.attr.textColorPrimary).data;
            } else if (e == 1) {
                color = context.getResources().getColor(net.evretro.hsj.R.color.app_accent);
            } else {
                color = context.getResources().getColor(net.evretro.hsj.R.color.app_gray);
            }
            // The TypedArray must be recycled once read.
            a.recycle();
        } else {
            color = net.evretro.hsj.utils.ThemeUtils.resolveThemeAttr(context,
                    net.evretro.hsj.R.attr.textColorPrimary).data;
        }
        setGradientColors(new int[]{color, color}, true, refresh);
    }
}
