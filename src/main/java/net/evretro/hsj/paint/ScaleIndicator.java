/*
 * A card view that shows the current scale as a whole percentage, together with a rotation angle
 * folded into the range -180 to 180, in a text view found after inflation.
 */
package net.evretro.hsj.paint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.R;

public class ScaleIndicator extends CardView {
    public TextView indicatorTv;

    public ScaleIndicator(Context context) {
        super(context);
    }

    public ScaleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        indicatorTv = (TextView)findViewById(R.id.tv_scale);
    }

    public void updateIndicator(float s, float r) {
        // The rounded angle is folded by the parity of its whole half-turns, using Java's %, which
        // keeps the dividend's sign: 200 gives 20 - 180 = -160, -200 gives -20 + 180 = 160, 370
        // gives 10, 180 gives -180 and -180 gives 180.
        int rotation = Math.round(r);
        int angle;
        if (rotation < 0) {
            if (rotation / 180 % 2 == 0) {
                angle = rotation % 180;
            } else {
                angle = rotation % 180 + 180;
            }
        } else {
            if (rotation / 180 % 2 == 0) {
                angle = rotation % 180;
            } else {
                angle = rotation % 180 - 180;
            }
        }

        String scaleStr;
        // A scale of exactly 0 shows only the angle. Otherwise the scale is shown as a rounded
        // percentage, so 1.25 becomes 125.
        if (s == 0) {
            scaleStr = ResourceHelper.getString(R.string.fmt_angle_description);
            indicatorTv.setText(String.format(scaleStr, angle));
        } else {
            scaleStr = ResourceHelper.getString(R.string.fmt_transform_description);
            indicatorTv.setText(String.format(scaleStr, Math.round(s * 100), angle));
        }
    }

    public interface ScaleListener {

        void onScaleChanged(float s, float r);

        void onRotationChanged(float r, float s);

        void onTransformChanged(float s, float r);
    }
}
