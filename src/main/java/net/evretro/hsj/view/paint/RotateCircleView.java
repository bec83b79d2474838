/*
 * Draws a round dial, a disc with a thin outer ring, plus a smaller ringed marker disc that the
 * user turns around the centre by touch. Sizes come once from the view's size, with the marker
 * three quarters of the radius from the centre. A touch-down jumps the marker to the touched
 * direction, each move adds the signed angle swept since the previous touch point, and lifting or
 * cancelling reports the final angle in degrees to the listener. The angle counts from the left of
 * the centre and grows clockwise on screen.
 */
package net.evretro.hsj.view.paint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

public class RotateCircleView extends View {

    private int bgColor = ResourceHelper.getColor(decodeInt(1445931359));
    private int subBgColor = ResourceHelper.getColor(decodeInt(1445931362));
    private float strokeWidth = DisplayUtils.dpToPx(1.67f);
    /**
     * Zero means sizes are not yet computed; resetSize fills the radius, centre, marker radius and
     * distance only while this is zero, so later size changes leave them as they are.
     */
    private int bgRadius = 0;

    private int maodianBgColor = ResourceHelper.getColor(decodeInt(1445931322));
    private int maodianSubBgColor = ResourceHelper.getColor(decodeInt(1445931370));
    private float maodianStrokeWidth = DisplayUtils.dpToPx(1.67f);
    private int maodianRadius = DisplayUtils.dpToPx(5f);

    private Paint bgPaint = new Paint();
    private Paint subPaint = new Paint();

    private PointF centerPoint = new PointF();
    private PointF maoDianPoint = new PointF();
    /**
     * Degrees; 0 puts the marker left of the centre and 90 above it, because setAngle subtracts
     * the cosine and sine terms from the centre.
     */
    private double angle = 0;
    private int distance = 0;

    /**
     * Each move measures the angle swept from lastPoint to currentPoint, then the current point
     * becomes the last.
     */
    private PointF lastPoint = new PointF();
    private PointF currentPoint = new PointF();

    private AngleValueChangeListener valueChangeListener;

    public RotateCircleView(Context context) {
        this(context, null);
    }

    public RotateCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RotateCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    // Decodes an obfuscated integer constant by XOR-ing each of its bytes.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xeb865229;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            // Indices are positions in the RotateCircleView styleable array, and each default
            // comes from a theme attribute. The outer-ring stroke width is not read here.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RotateCircleView);
            this.bgColor = ta.getColor(4, ThemeUtils.resolveThemeAttr(context, decodeInt(1445800394)).data);
            this.subBgColor = ta.getColor(5, ThemeUtils.resolveThemeAttr(context, decodeInt(1445800399)).data);
            this.maodianBgColor = ta.getColor(1, ThemeUtils.resolveThemeAttr(context, decodeInt(1445800397)).data);
            this.maodianSubBgColor = ta.getColor(3, ThemeUtils.resolveThemeAttr(context, decodeInt(1445800396)).data);
            this.maodianStrokeWidth = ta.getDimension(2, DisplayUtils.dpToPx(1.67f));
            ta.recycle();
        }
        initPaint();
        invalidate();
    }

    private void initPaint() {
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setColor(this.bgColor);

        this.subPaint.setStyle(Paint.Style.FILL);
        this.subPaint.setAntiAlias(true);
        this.subPaint.setColor(this.maodianBgColor);

        // Provisional value; resetSize replaces it with a seventh of the dial radius once the size
        // is known.
        this.maodianRadius = (int) (DisplayUtils.dpToPx(5f) - this.maodianStrokeWidth / 2f);
    }

    private void resetSize() {
        if (this.bgRadius == 0) {
            resetSize(this.getWidth(), this.getHeight());
        }
    }

    private void resetSize(int w, int h) {
        if (this.bgRadius == 0) {
            // The radius uses the smaller padded side, but the centre uses the unpadded size.
            // Example: a 400x300 view with no padding gives radius 150, centre (200,150), marker
            // radius 21, distance 112 and marker at (88,150).
            this.bgRadius = (int) (Math.min(w - this.getPaddingLeft() - this.getPaddingRight(), h - this.getPaddingTop() - this.getPaddingBottom()) * 1F / 2F);
            this.centerPoint.x = w * 1F / 2F;
            this.centerPoint.y = h * 1F / 2F;
            this.maodianRadius = (int) (this.bgRadius * 1F / 7F);
            this.distance = (int) (this.bgRadius * 0.75f);
            this.maoDianPoint.x = this.centerPoint.x - this.distance;
            this.maoDianPoint.y = this.centerPoint.y;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Each pair draws the outer disc in the sub colour, then a smaller disc in the main colour
        // over it, leaving a ring as wide as the stroke; reversing the order would hide the ring.
        super.draw(canvas);
        resetSize();
        this.bgPaint.setColor(this.subBgColor);
        canvas.drawCircle(this.centerPoint.x, this.centerPoint.y, this.bgRadius, this.bgPaint);
        this.bgPaint.setColor(this.bgColor);
        canvas.drawCircle(this.centerPoint.x, this.centerPoint.y, this.bgRadius - this.strokeWidth, this.bgPaint);

        this.subPaint.setColor(this.maodianSubBgColor);
        canvas.drawCircle(this.maoDianPoint.x, this.maoDianPoint.y, this.maodianRadius, this.subPaint);
        this.subPaint.setColor(this.maodianBgColor);
        canvas.drawCircle(this.maoDianPoint.x, this.maoDianPoint.y, this.maodianRadius - this.maodianStrokeWidth, this.subPaint);
    }

    public float getAngle(PointF p1, PointF p2) {
        // Uses the law of cosines on the vectors from the centre for the unsigned angle, and the
        // sign of their cross product for direction. Example: centre (0,0), p1 (10,0), p2 (0,10):
        // the cross product is 100 and the cosine is (100+100-200)/200 = 0, so the result is +90,
        // clockwise on screen since y grows downward.
        float x1 = p1.x - centerPoint.x;
        float y1 = p1.y - centerPoint.y;
        float x2 = p2.x - centerPoint.x;
        float y2 = p2.y - centerPoint.y;

        float ab2 = x1 * x1 + y1 * y1;
        float ac2 = x2 * x2 + y2 * y2;

        boolean direction = (p1.x - centerPoint.x) * (p2.y - centerPoint.y) - (p1.y - centerPoint.y) * (p2.x - centerPoint.x) > 0;

        double cosAngle = (ab2 + ac2 - ((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y))) / (2 * Math.sqrt(ab2) * Math.sqrt(ac2));
        // Float rounding can push the cosine slightly outside [-1, 1], where acos returns NaN. A
        // point exactly at the centre makes it 0/0, which is treated as no rotation.
        if (Double.isNaN(cosAngle) || cosAngle > 1) {
            cosAngle = 1;
        } else if (cosAngle < -1) {
            cosAngle = -1;
        }

        double angle = Math.acos(cosAngle);
        if (direction) {
            return (float) Math.toDegrees(angle);
        }
        return (float) -Math.toDegrees(angle);
    }

    public void initSize(int w, int h) {
        // Sets sizes from given dimensions, such as before layout; has no effect once bgRadius is
        // nonzero.
        resetSize(w, h);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        currentPoint.set(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Atan2 of the absolute offsets gives 0 to 90 degrees, then each quadrant maps it
                // to setAngle's convention: left-above keeps it, right-above takes 180 minus it,
                // left-below 360 minus it, right-below 180 plus it. Example: a touch below-right
                // at 45 degrees gives 225, placing the marker below-right.
                if (y <= centerPoint.y) {
                    if (x <= centerPoint.x) {
                        angle = Math.atan2(Math.abs(y - centerPoint.y), Math.abs(x - centerPoint.x)) / Math.PI * 180;
                    } else {
                        angle = 180 - Math.atan2(Math.abs(y - centerPoint.y), Math.abs(x - centerPoint.x)) / Math.PI * 180;
                    }
                } else {
                    if (x <= centerPoint.x) {
                        angle = 360 - Math.atan2(Math.abs(y - centerPoint.y), Math.abs(x - centerPoint.x)) / Math.PI * 180;
                    } else {
                        angle = Math.atan2(Math.abs(y - centerPoint.y), Math.abs(x - centerPoint.x)) / Math.PI * 180 + 180;
                    }
                }
                setAngle(angle);
                // With a listener set, the stored angle is capped at 360 and a negative value is
                // wrapped up by 360.
                if(valueChangeListener != null){
                    angle = Math.min(angle, 360);
                    if(angle < 0){
                        angle = 360 + angle;
                    }
                }
                lastPoint.set(x, y);
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adding the sweep since the last point turns the marker with the finger. A
                // negative total wraps by +360 and setAngle reduces values over 360, so 350 plus
                // 20 stores 10.
                angle += getAngle(lastPoint, currentPoint);
                if (angle < 0) {
                    angle += 360;
                }
                setAngle(angle);
                lastPoint.set(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(valueChangeListener != null){
                    // The listener hears only the final angle of a gesture, not each move.
                    valueChangeListener.onAngleChanged((float)angle);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setAngle(double angle) {
        // The marker is placed with the unreduced argument, which gives the same point because
        // cosine and sine repeat every 360 degrees; resetSize first fills in the centre and
        // distance if they are unset.
        this.angle = angle % 360;
        this.resetSize();
        this.maoDianPoint.x = centerPoint.x - (float) (distance * Math.cos(angle * Math.PI / 180f));
        this.maoDianPoint.y = centerPoint.y - (float) (distance * Math.sin(angle * Math.PI / 180f));
        invalidate();
    }

    public void setAngleValueChangeListener(AngleValueChangeListener angleValueChangeListener){
        this.valueChangeListener = angleValueChangeListener;
    }

    /**
     * Receives the marker angle in degrees when a drag ends or is cancelled.
     */
    public interface AngleValueChangeListener{
        // Decodes an obfuscated integer constant by XOR-ing each of its bytes.
        private static int decodeInt(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0xa5934fdf;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        void onAngleChanged(float angle);
    }
}
