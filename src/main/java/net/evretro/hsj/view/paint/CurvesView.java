/*
 * Draws and edits a tone curve for one of several colour channels. It keeps one ChannelData per
 * CurvesChannel, indexed by the enum ordinal, with control points stored in a 0–255 spline space
 * and mapped to pixels inside a padded content box. The first onSizeChanged sizes that box and
 * calls reset, which creates each channel's native spline through CurveAdjustment. Every later
 * edit goes through buildSpline, which rebuilds the spline, resamples one curve point per pixel
 * column for drawing, and hands a 256-entry lookup table to the listener. Touches select, add and
 * drag points and record each edit in the shared CurveHistory, which undo pops in reverse; draw
 * and onTouchEvent read channelDatas directly, so they rely on reset having filled it.
 */
package net.evretro.hsj.view.paint;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meishu.sdk.R;

import java.util.ArrayList;

import net.evretro.draw.utils.ToastHelper;
import net.evretro.paintlib.filter.CurveAdjustment;
import net.evretro.paintlib.filter.curves.CurvesChannel;
import net.evretro.paintlib.model.curves.ChannelData;

import density.DensityUtil;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;

import app.curves.history.CurveHistory;
import app.curves.history.CurveStep;
import app.curves.history.DualPointStep;
import app.curves.history.PointStep;
import app.curves.history.TargetPointStep;

import app.text.TextCodec;

public class CurvesView extends View {

    /**
     * Callbacks for the host: onCurveChanged receives the 256×4 table built by getValues after
     * every spline rebuild, onControlPointMoved receives the screen position of an interior point
     * that was tapped without dragging, and onPressStart fires on every ACTION_DOWN before any hit
     * test.
     */
    public interface CurvesChangedListener {
        void onCurveChanged(float[][] x);

        void onControlPointMoved(ChannelData data, float x, float y);

        void onPressStart();
    }

    /**
     * False until the first onSizeChanged; that first call creates the channel data through reset,
     * and later size changes only rebuild the splines through initData.
     */
    private boolean hasInit = false;
    /**
     * Upper bound on control points per channel; ACTION_DOWN adds a new point only while the
     * current count is below it.
     */
    private int MaxCtrlPtCount = 16;

    /**
     * Size of the drawable curve box in pixels, set in onSizeChanged as the view size minus twice
     * padding and the view's own padding; every coordinate conversion scales by these two values.
     */
    private int contentWidthPx = 0;
    private int contentHeightPx = 0;
    private int bgColor;
    private int crossColor = ResourceHelper.getColor(2131099775);
    private int crossWidth = DisplayUtils.dpToPx(1);
    private int lineColor = ResourceHelper.getColor(2131100175);
    private int lineWidth = DisplayUtils.dpToPx(1);
    private int fillColor = Color.parseColor(TextCodec.decryptText(""));
    private int rectWidth = DisplayUtils.dpToPx(8);
    private int rectHeight = DisplayUtils.dpToPx(8);
    /**
     * A finger must travel farther than this from the press point before ACTION_MOVE treats the
     * gesture as a drag.
     */
    private int moveMinDist = DensityUtil.dpToPx(4);

    private int columnCount = 5;
    private int rowCount = 5;

    /**
     * Inset of the curve box from the view edge, so that handles drawn on the border are not
     * clipped; init replaces it with half of rectWidth when attributes are supplied.
     */
    private int padding = (rectWidth / 2) + DisplayUtils.dpToPx(2);

    private int strokeWidth = DisplayUtils.dpToPx(1);
    private Path brokenPath = new Path();
    private Paint bgPaint = new Paint();
    private Paint crossPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint rectPaint = new Paint();
    private RectF mRectF = new RectF();

    private CurvesChannel currentChannel = CurvesChannel.RgbChannel;
    /**
     * One entry per CurvesChannel value, in ordinal order, created by reset; every lookup uses
     * channel.ordinal() as the index.
     */
    private ArrayList<ChannelData> channelDatas = new ArrayList<>();
    private CurvesChangedListener changedListener;
    /**
     * Starts true, but ACTION_UP and ACTION_CANCEL set it to false, so from then on each gesture
     * must pass moveMinDist before moves are applied.
     */
    private boolean canMove = true;
    private PointF keyDownPoint = new PointF();
    private long keyDownTime = 0;
    private boolean isOnLongClick = false; //是否已长按
    private final int ON_LONG_TIME = 800;//可长按的时间
    private boolean isValidPressed = false;//是否按下了控制点
    /**
     * Squared hit radius (20dp squared), compared with squared distances so no square root is
     * needed; for example, with 20dp at 60px it is 3600, and a touch 50px from a point (2500)
     * counts as a hit.
     */
    private final int HitedDD = (int) Math.pow(DensityUtil.dpToPx(20), 2);
    /**
     * Screen offset from the finger to the grabbed point at press time, added back while dragging
     * so the point does not jump under the finger; it is zero for points created by the press
     * itself.
     */
    private PointF pressOffset = new PointF();
    /**
     * Set when the current press inserted a point; that insertion is already in the history as a
     * TargetPointStep, so the drag that follows is not recorded again.
     */
    private boolean hasAddAction = false;
    /**
     * Set once an existing point has actually been moved in this gesture, and required before
     * ACTION_UP records a DualPointStep.
     */
    private boolean isMovingForAction = false;
    /**
     * Spline-space position of the grabbed point at press time, used as the start point of the
     * move step pushed on release.
     */
    private PointF startMovePoint = new PointF();

    public CurvesView(Context context) {
        this(context, null);
    }

    public CurvesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurvesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CurvesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Attributes are read by index from the QuXian styleable, with theme attributes supplying the
     * colour defaults. When attrs are present, padding becomes half of rectWidth, dropping the
     * extra 2dp added by the field initializer. Paints are configured last so they pick up the
     * final colours.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, net.evretro.hsj.R.styleable.QuXian);
            MaxCtrlPtCount = typedArray.getInt(3, 16);
            bgColor = typedArray.getColor(4, ThemeUtils.resolveThemeAttr(getContext(), 2130969554).data);
            crossColor = typedArray.getColor(1, ThemeUtils.resolveThemeAttr(getContext(), 2130969558).data);
            crossWidth = (int) typedArray.getDimension(2, DisplayUtils.dpToPx(2));
            lineColor = typedArray.getColor(6, ThemeUtils.resolveThemeAttr(getContext(), 2130969559).data);
            lineWidth = (int) typedArray.getDimension(7, DisplayUtils.dpToPx(1));
            fillColor = typedArray.getColor(5, ThemeUtils.resolveThemeAttr(getContext(), R.attr.colorAccent).data);
            rectWidth = (int) typedArray.getDimension(9, DisplayUtils.dpToPx(8));
            rectHeight = (int) typedArray.getDimension(8, DisplayUtils.dpToPx(8));
            columnCount = typedArray.getInt(0, 5);
            rowCount = typedArray.getInt(10, 5);
            padding = (int) (rectWidth * 1f / 2);
            typedArray.recycle();
        }
        initPaint();
    }

    /**
     * Rebuilds each channel's native spline from its current control points after a resize. Unlike
     * buildSpline, it does not resample allPts, change the changed flag or notify the listener.
     */
    private void initData() {
        for (int i = 0; i < channelDatas.size(); i++) {
            ChannelData data = channelDatas.get(i);
            int tot = data.getCtrlPts().size();
            float[] x = new float[tot];
            float[] y = new float[tot];
            for (int j = 0; j < tot; j++) {
                x[j] = data.getCtrlPts().get(j).x;
                y[j] = data.getCtrlPts().get(j).y;
            }
            data.getSpline().build(data.getNativeSpLine(), x, y, tot, 0, 0);

        }
    }

    /**
     * Copies the colour fields into the paints; it must run again after any colour field changes,
     * as onUiChanged does, because draw only reads the paints.
     */
    private void initPaint() {
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);

        crossPaint.setStyle(Paint.Style.FILL);
        crossPaint.setAntiAlias(true);
        crossPaint.setColor(crossColor);

        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);
        rectPaint.setStrokeWidth(strokeWidth);
        rectPaint.setColor(lineColor);
    }

    /**
     * Reused on every frame for the background box so draw allocates nothing.
     */
    private Rect mBgRect = new Rect();

    /**
     * Draws in layers: the background box, then the grid, then the active channel's curve, then
     * the control point handles. The curve colour is set on linePaint on each frame because the
     * red, green and blue channels each overwrite it.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mBgRect.left = padding;
        mBgRect.top = padding;
        mBgRect.right = contentWidthPx + padding;
        mBgRect.bottom = contentHeightPx + padding;
        canvas.drawRect(mBgRect, bgPaint);

        // Horizontal grid lines, columnCount of them: the first and last sit flush inside the top
        // and bottom edges, and the rest are spaced evenly and centred on their positions. For
        // example, a 400px box with 5 lines places the inner three at 100, 200 and 300px below the
        // top.
        for (int i = 0; i < columnCount; i++) {
            mCrossRect.left = mBgRect.left;
            mCrossRect.right = mBgRect.right;

            if (i == 0) {
                mCrossRect.top = mBgRect.top;
                mCrossRect.bottom = mCrossRect.top + crossWidth;
            } else if (i == columnCount - 1) {
                mCrossRect.top = mBgRect.bottom - crossWidth;
                mCrossRect.bottom = mBgRect.bottom;
            } else {
                // Integer division, so any remainder of the height is left below the last inner
                // line rather than spread across the gaps.
                int h = (int) (mBgRect.height() / (columnCount - 1));
                mCrossRect.top = mBgRect.top + h * i - crossWidth / 2;
                mCrossRect.bottom = mBgRect.top + h * i + crossWidth / 2;
            }

            canvas.drawRect(mCrossRect, crossPaint);
        }

        // Vertical grid lines, rowCount of them, laid out the same way across the width.
        for (int i = 0; i < rowCount; i++) {
            mCrossRect.top = mBgRect.top;
            mCrossRect.bottom = mBgRect.bottom;

            if (i == 0) {
                mCrossRect.left = mBgRect.left;
                mCrossRect.right = mCrossRect.left + crossWidth;
            } else if (i == rowCount - 1) {
                mCrossRect.left = mBgRect.right - crossWidth;
                mCrossRect.right = mBgRect.right;
            } else {
                int lh = (int) (mBgRect.width() / (rowCount - 1));
                mCrossRect.left = mBgRect.left + lh * i - crossWidth / 2;
                mCrossRect.right = mBgRect.left + lh * i + crossWidth / 2;
            }

            canvas.drawRect(mCrossRect, crossPaint);
        }

        // Only the active channel's curve is drawn; each branch looks up the data by that
        // channel's ordinal.
        if (currentChannel == CurvesChannel.RedChannel) {
            ChannelData data = channelDatas.get(CurvesChannel.RedChannel.ordinal());
            linePaint.setColor(ResourceHelper.getColor(2131099678));
            drawLine(canvas, data);
        }

        if (currentChannel == CurvesChannel.GreenChannel) {
            ChannelData data = channelDatas.get(CurvesChannel.GreenChannel.ordinal());
            linePaint.setColor(ResourceHelper.getColor(2131099670));
            drawLine(canvas, data);
        }

        if (currentChannel == CurvesChannel.BlueChannel) {
            ChannelData data = channelDatas.get(CurvesChannel.BlueChannel.ordinal());
            linePaint.setColor(ResourceHelper.getColor(2131099669));
            drawLine(canvas, data);
        }

        if (currentChannel == CurvesChannel.RgbChannel) {
            ChannelData data = channelDatas.get(CurvesChannel.RgbChannel.ordinal());
            linePaint.setColor(lineColor);
            drawLine(canvas, data);
        }
        drawCtrPoint(canvas);
    }

    /**
     * Every control point is drawn as a ring: a filled circle of rectWidth/2 in fillColor with a
     * slightly smaller white circle on top. Centres are clamped strokeWidth inside the box so
     * points on the border stay fully visible.
     */
    private void drawCtrPoint(Canvas canvas) {
        ChannelData data = channelDatas.get(currentChannel.ordinal());
        for (int i = 0; i < data.getCtrlPts().size(); i++) {
            PointF pt = data.getCtrlPts().get(i);
            float sx = splineX2PtX(pt.x);
            float sy = splineY2PtY(pt.y);
            rectPaint.setColor(fillColor);
            rectPaint.setStyle(Paint.Style.FILL);
            if (sx < padding + strokeWidth) {
                sx = padding + strokeWidth;
            }
            if (sy < padding + strokeWidth) {
                sy = padding + strokeWidth;
            }
            if (sx > padding + contentWidthPx - strokeWidth) {
                sx = padding + contentWidthPx - strokeWidth;
            }
            if (sy > padding + contentHeightPx - strokeWidth) {
                sy = padding + contentHeightPx - strokeWidth;
            }

            canvas.drawCircle(sx, sy, rectWidth / 2, rectPaint);

            rectPaint.setColor(Color.WHITE);
            canvas.drawCircle(sx, sy, rectWidth / 2 - DisplayUtils.dpToPx((float) 0.67), rectPaint);
        }

        // The selected point also gets a solid dot of half of 5dp radius over the white centre; an
        // index of -1 means no point is selected.
        if (data.getSelectedCtrlPtIdx() >= 0) {
            rectPaint.setColor(fillColor);
            rectPaint.setStyle(Paint.Style.FILL);
            PointF pt = data.getCtrlPts().get(data.getSelectedCtrlPtIdx());
            float sx = splineX2PtX(pt.x);
            float sy = splineY2PtY(pt.y);
            if (sx < padding + strokeWidth) {
                sx = padding + strokeWidth;
            }
            if (sy < padding + strokeWidth) {
                sy = padding + strokeWidth;
            }
            if (sx > padding + contentWidthPx - strokeWidth) {
                sx = padding + contentWidthPx - strokeWidth;
            }
            if (sy > padding + contentHeightPx - strokeWidth) {
                sy = padding + contentHeightPx - strokeWidth;
            }
            canvas.drawCircle(sx, sy, DisplayUtils.dpToPx(5) / 2, rectPaint);
        }
    }

    /**
     * Joins consecutive samples from allPts with straight segments; the samples come from
     * buildSpline, one per pixel column, so the polyline looks smooth.
     */
    private void drawLine(Canvas canvas, ChannelData data) {
        brokenPath.reset();
        ArrayList<PointF> pts = data.getAllPts();
        if (pts.size() > 0) {
            for (int i = 1; i < pts.size(); i++) {
                canvas.drawLine(splineX2PtX(pts.get(i - 1).x), splineY2PtY(pts.get(i - 1).y), splineX2PtX(pts.get(i).x), splineY2PtY(pts.get(i).y), linePaint);
            }
        }
    }

    /**
     * Maps spline x in 0..255 to a pixel column. For example, with padding 4 and width 510,
     * x=127.5 gives 4 + 255 = 259.
     */
    private float splineX2PtX(float x) {
        return padding + (x / 255 * contentWidthPx);
    }

    /**
     * Maps spline y to a pixel row with the axis flipped, so 255 lands on the top edge and 0 on
     * the bottom; y is clamped to 0..255 first, which keeps overshooting spline values inside the
     * box.
     */
    private float splineY2PtY(float y) {
        return padding + (1 - Math.min(255, Math.max(0, y)) / 255) * contentHeightPx;
    }

    /**
     * Inverse of splineX2PtX with no clamping, so touches in the padding give values below 0 or
     * above 255.
     */
    private float ptX2SplineX(float x) {
        return (x - padding) / contentWidthPx * 255;
    }

    /**
     * Inverse of splineY2PtY, flipping back so the top edge maps to 255; it is not clamped either.
     */
    private float ptY2SplineY(float y) {
        return (contentHeightPx - (y - padding)) / contentHeightPx * 255;
    }

    /**
     * The content size is computed before reset or initData run, because both sample or scale by
     * contentWidthPx.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidthPx = w - padding * 2 - getPaddingLeft() - getPaddingRight();
        contentHeightPx = h - padding * 2 - getPaddingTop() - getPaddingBottom();

        if (hasInit) {
            initData();
        } else {
            hasInit = true;
            reset();
        }
    }

    /**
     * Handles a press in three steps. ACTION_DOWN grabs the nearest point within the hit radius or
     * inserts a new one on the curve, ACTION_MOVE drags the selected point between its neighbours,
     * and ACTION_UP records the move in the history. Returning true claims the gesture; the other
     * paths return the superclass result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        ChannelData data = channelDatas.get(currentChannel.ordinal());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Provisional start point at the finger; it is replaced by the grabbed point's own
                // coordinates when a point is hit.
                startMovePoint.set(ptX2SplineX(x), ptY2SplineY(y));
                if (changedListener != null) {
                    changedListener.onPressStart();
                }
                float minDistance = 99999;
                float offx = 0;
                float offy = 0;
                int minIndex = -1;
                //检查已选中的点离当前点的距离最近的距离
                for (int i = 0; i < data.getCtrlPts().size(); i++) {
                    PointF pt = data.getCtrlPts().get(i);
                    float sx = splineX2PtX(pt.x);
                    float sy = splineY2PtY(pt.y);
                    float dx = sx - x;
                    float dy = sy - y;
                    float dd = dx * dx + dy * dy;

                    if (dd < HitedDD && dd < minDistance) {
                        minIndex = i;
                        offx = dx;
                        offy = dy;
                        minDistance = dd;
                    }
                }
                //点中了控制点
                if (minIndex >= 0) {
                    pressOffset.x = offx;
                    pressOffset.y = offy;
                    data.setSelectedCtrlPtIdx(minIndex);
                    startMovePoint.set(data.getCtrlPts().get(minIndex));
                    isValidPressed = true;
                    keyDownPoint.set(x, y);
                    keyDownTime = System.currentTimeMillis();
                    invalidate();
                    return true;
                } else {
                    //点到了空白处,添加一个点
                    if (data.getCtrlPts().size() < MaxCtrlPtCount) {
                        if (x >= padding) {
                            // Left of the first point the curve is flat at the first point's
                            // height, so only the vertical distance to that height is tested; the
                            // new point takes the finger's spline coordinates and becomes index 0.
                            if (x < splineX2PtX(data.getCtrlPts().get(0).x)) {
                                //第一个点的左侧
                                float dd = y - splineY2PtY(data.getCtrlPts().get(0).y);
                                if (dd * dd < HitedDD) {
                                    float nx = ptX2SplineX(x);
                                    float ny = ptY2SplineY(y);
                                    data.getCtrlPts().add(0, new PointF(nx, ny));
                                    data.setSelectedCtrlPtIdx(0);
                                    isValidPressed = true;
                                    pressOffset.x = 0;
                                    pressOffset.y = 0;
                                    this.buildSpline(currentChannel);
                                    invalidate();

                                    // The insertion is recorded at once so undo can remove it by
                                    // index; hasAddAction keeps the drag that follows from being
                                    // recorded as well.
                                    TargetPointStep step = new TargetPointStep();
                                    step.setChannel(currentChannel);
                                    step.setIndex(0);
                                    step.setPoint(new PointF(nx, ny));
                                    CurveHistory.getInstance().push(step);

                                    hasAddAction = true;
                                }
                            } else if (x < padding + contentWidthPx) {
                                // Right of the last point the same vertical test is made against
                                // the last point's height, and the new point is appended.
                                if (x > splineX2PtX(data.getCtrlPts().get(data.getCtrlPts().size() - 1).x)) {
                                    //最后一个点的右侧
                                    float dd = y - splineY2PtY(data.getCtrlPts().get(data.getCtrlPts().size() - 1).y);
                                    if (dd * dd < HitedDD) {
                                        float nx = ptX2SplineX(x);
                                        float ny = ptY2SplineY(y);
                                        data.getCtrlPts().add(new PointF(nx, ny));
                                        data.setSelectedCtrlPtIdx(data.getCtrlPts().size() - 1);
                                        isValidPressed = true;
                                        pressOffset.x = 0;
                                        pressOffset.y = 0;
                                        buildSpline(currentChannel);
                                        invalidate();


                                        TargetPointStep step = new TargetPointStep();
                                        step.setChannel(currentChannel);
                                        step.setIndex(data.getCtrlPts().size() - 1);
                                        step.setPoint(new PointF(nx, ny));
                                        CurveHistory.getInstance().push(step);
                                        hasAddAction = true;
                                    }
                                } else {
                                    //根据当前坐标计算曲线在对应点处之曲线位置
                                    float sx = ptX2SplineX(x);
                                    float dy = data.getSpline().getValue(data.getNativeSpLine(), sx);
                                    float py = splineY2PtY(dy);
                                    float dd = y - py;
                                    if (dd * dd < HitedDD) {
                                        float nx = sx;
                                        float ny = dy;
                                        int idx = 0;
                                        // Insertion index is the first point whose x is greater
                                        // than sx. For example, with points at x 0, 128 and 255
                                        // and sx = 60, idx is 1, so the order by x is kept.
                                        while (idx < data.getCtrlPts().size() && !(sx < data.getCtrlPts().get(idx).x)) {
                                            idx++;
                                        }
                                        PointF pt = new PointF(Math.round(nx), Math.round(ny));
                                        data.getCtrlPts().add(idx, pt);
                                        data.setSelectedCtrlPtIdx(idx);
                                        isValidPressed = true;
                                        pressOffset.x = 0;
                                        pressOffset.y = 0;
                                        buildSpline(currentChannel);
                                        invalidate();

                                        TargetPointStep step = new TargetPointStep();
                                        step.setChannel(currentChannel);
                                        step.setIndex(idx);
                                        step.setPoint(pt);
                                        CurveHistory.getInstance().push(step);
                                        hasAddAction = true;
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the press position saved when a point was grabbed;
                // once it exceeds moveMinDist, canMove stays true for the rest of the gesture.
                float distance = (float) Math.sqrt(Math.pow(x - keyDownPoint.x, 2) + Math.pow(y - keyDownPoint.y, 2));
                if (distance > moveMinDist) {
                    canMove = true;
                }
                if (canMove) {
                    if (isValidPressed) {
                        //移动控制点
                        float nx = x + pressOffset.x;
                        float ny = y;
                        // Keeps the point at least rectWidth pixels from its neighbours, and the
                        // end points inside the box, so x stays in strictly increasing order for
                        // the spline. For example, with neighbours at 100 and 200px and rectWidth
                        // 8, nx is held in 108..192.
                        if (data.getSelectedCtrlPtIdx() == 0) {
                            float mx = splineX2PtX(data.getCtrlPts().get(1).x);
                            nx = Math.min(Math.max(nx, padding * 1f), mx - rectWidth);
                        } else if (data.getSelectedCtrlPtIdx() + 1 == data.getCtrlPts().size()) {
                            float mn = splineX2PtX(data.getCtrlPts().get(data.getSelectedCtrlPtIdx() - 1).x);
                            nx = Math.min(Math.max(nx, mn + rectWidth), padding * 1f + contentWidthPx);
                        } else {
                            float mn = splineX2PtX(data.getCtrlPts().get(data.getSelectedCtrlPtIdx() - 1).x);
                            float mx = splineX2PtX(data.getCtrlPts().get(data.getSelectedCtrlPtIdx() + 1).x);
                            nx = Math.min(Math.max(nx, mn + rectWidth), mx - rectWidth);
                        }
                        ny = Math.max(Math.min(ny + pressOffset.y, padding * 1f + contentHeightPx), padding * 1f);
                        // The point is updated in place in spline space, and the spline is rebuilt
                        // on every move event so the curve follows the finger live.
                        data.getCtrlPts().get(data.getSelectedCtrlPtIdx()).x = ptX2SplineX(nx);
                        data.getCtrlPts().get(data.getSelectedCtrlPtIdx()).y = ptY2SplineY(ny);

                        this.buildSpline(currentChannel);
                        invalidate();
                        if (!hasAddAction) {
                            isMovingForAction = true;
                        }
                    } else {
                        //移动了手指,检查是否还在一条线上
                        if (x >= padding && x <= padding + contentWidthPx) {
                            float minDis = 99999;
                            int idx = -1;
                            for (int i = 0; i < data.getCtrlPts().size(); i++) {
                                PointF pt = data.getCtrlPts().get(i);
                                float sx = splineX2PtX(pt.x);
                                float sy = splineY2PtY(pt.y);
                                float dx = sx - x;
                                float dy = sy - y;
                                float dd = dx * dx + dy * dy;

                                if (dd < HitedDD && dd < minDis) {
                                    idx = i;
                                    minDis = dd;
                                }
                            }
                            if (idx >= 0) {
                                return true;
                            } else {
                                if (x < splineX2PtX(data.getCtrlPts().get(0).x)) {
                                    float dd = y - splineY2PtY(data.getCtrlPts().get(0).y);
                                    if (dd * dd < HitedDD) {
                                        return true;
                                    }
                                } else if (x > splineX2PtX(data.getCtrlPts().get(data.getCtrlPts().size() - 1).x)) {
                                    float dd = y - splineY2PtY(data.getCtrlPts().get(data.getCtrlPts().size() - 1).y);
                                    if (dd * dd < HitedDD) {
                                        return true;
                                    }
                                } else {
                                    float sx = ptX2SplineX(x);
                                    float sy = data.getSpline().getValue(data.getNativeSpLine(), sx);
                                    float ny = y - splineY2PtY(sy);
                                    if (ny * ny < HitedDD) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A press released without passing moveMinDist counts as a tap. Only interior
                // points are reported, never the first or last, and the listener gets screen
                // coordinates.
                if (event.getAction() == MotionEvent.ACTION_UP && !canMove) {
                    //点下就抬起
                    if (data.getSelectedCtrlPtIdx() > 0 && data.getSelectedCtrlPtIdx() < data.getCtrlPts().size() - 1) {
                        if (changedListener != null) {
                            PointF pt = data.getCtrlPts().get(data.getSelectedCtrlPtIdx());
                            PointF p = new PointF(splineX2PtX(pt.x), splineY2PtY(pt.y));
                            changedListener.onControlPointMoved(data, p.x, p.y);
                        }
                    }
                }
                // Moves of existing points are recorded as a DualPointStep holding the grabbed
                // point's start and the finger's release position, both in spline space, so undo
                // can put the point back.
                if (!hasAddAction) {
                    if (isMovingForAction) {
                        PointF endPoint = new PointF(ptX2SplineX(x), ptY2SplineY(y));
                        // The step is pushed only when both the x and the y of the release
                        // position differ from the start.
                        if (startMovePoint.x != endPoint.x && startMovePoint.y != endPoint.y) {
                            DualPointStep step = new DualPointStep();
                            step.setChannel(currentChannel);
                            step.setIndex(data.getSelectedCtrlPtIdx());
                            step.setStartPoint(new PointF(startMovePoint.x, startMovePoint.y));
                            step.setEndPoint(endPoint);
                            CurveHistory.getInstance().push(step);
                        }
                    }
                }
                // All per-gesture state is cleared on both up and cancel, so the next press starts
                // clean.
                isValidPressed = false;
                isOnLongClick = false;
                keyDownTime = 0;
                keyDownPoint.set(0, 0);
                canMove = false;
                hasAddAction = false;
                isMovingForAction = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Re-reads the background, grid and line colours from the current theme after a theme switch;
     * fillColor is left unchanged.
     */
    public void onUiChanged() {
        bgColor = ThemeUtils.resolveThemeAttr(getContext(), 2130969554).data;
        crossColor = ThemeUtils.resolveThemeAttr(getContext(), 2130969558).data;
        lineColor = ThemeUtils.resolveThemeAttr(getContext(), 2130969559).data;
        initPaint();
        invalidate();
    }

    /**
     * Builds the table sent to the listener: 256 rows by 4 columns, one column per channel in
     * ordinal order. Unchanged channels give the identity j -> j. Changed channels hold the
     * spline's end values outside the control point range and clamp to 0..255 inside it; for
     * example, with the first point at x=30, rows 0..29 all take the curve's value at 30.
     */
    private float[][] getValues() {
        float[][] mLut = new float[256][4];
        for (int i = 0; i < 4 && i < channelDatas.size(); i++) {
            if (channelDatas.get(i).isChanged()) {
                ChannelData data = channelDatas.get(i);
                float minX = data.getCtrlPts().get(0).x;
                float minY = data.getSpline().getValue(data.getNativeSpLine(), minX);
                float maxX = data.getCtrlPts().get(data.getCtrlPts().size() - 1).x;
                float maxY = data.getSpline().getValue(data.getNativeSpLine(), maxX);
                for (int j = 0; j < 256; j++) {
                    if (j < minX) {
                        mLut[j][i] = minY;
                    } else if (j < maxX) {
                        float val = data.getSpline().getValue(data.getNativeSpLine(), j);
                        mLut[j][i] = Math.max(0, Math.min(255, val));
                    } else {
                        mLut[j][i] = maxY;
                    }
                }
            } else {
                for (int j = 0; j < 256; j++) {
                    mLut[j][i] = j;
                }
            }
        }
        return mLut;
    }

    /**
     * Returns every channel to the straight line from (0,0) to (255,255). Existing ChannelData and
     * their native splines are reused when present; on the first call they are created here, one
     * per CurvesChannel value. The history is cleared because its steps refer to points that no
     * longer exist.
     */
    public void reset() {
        //左,下,0,0,右,上,255,255
        //重新填值
        PointF pt1 = new PointF(0, 0);
        PointF pt2 = new PointF(255, 255);
        if (channelDatas.size() > 0) {
            for (int i = 0; i < channelDatas.size(); i++) {
                ChannelData data = channelDatas.get(i);
                ArrayList<PointF> ctrlPts = new ArrayList<>();
                ctrlPts.add(pt1);
                ctrlPts.add(pt2);
                data.setCtrlPts(ctrlPts);
                data.setSelectedCtrlPtIdx(-1);
                data.setChanged(false);
                // buildSpline leaves changed false for this exact pair, but it still samples the
                // curve and notifies the listener.
                buildSpline(CurvesChannel.values()[i]);
            }
        } else {
            for (int i = 0; i < CurvesChannel.values().length; i++) {
                ChannelData data = new ChannelData();
                data.setChannel(CurvesChannel.values()[i]);
                ArrayList<PointF> ctrlPts = new ArrayList<>();
                ctrlPts.add(pt1);
                ctrlPts.add(pt2);
                data.setCtrlPts(ctrlPts);
                data.setSelectedCtrlPtIdx(-1);
                data.setChanged(false);
                CurveAdjustment mCurve = new CurveAdjustment();
                data.setNativeSpLine(mCurve.create());
                data.setSpline(mCurve);
                channelDatas.add(data);
                buildSpline(CurvesChannel.values()[i]);
            }
        }
        CurveHistory.getInstance().clear();
        invalidate();
    }

    /**
     * Frees each channel's native spline and clears the shared history; the channel data keeps
     * pointing at the released splines, so the view should not be edited afterwards.
     */
    public void dispose() {
        CurveHistory.getInstance().clear();
        if (channelDatas != null) {
            for (int i = 0; i < channelDatas.size(); i++) {
                channelDatas.get(i).getSpline().dispose(channelDatas.get(i).getNativeSpLine());
            }
        }
    }

    /**
     * Blocks a second undo from starting while one is in progress.
     */
    private boolean isUnDo = false;

    /**
     * Reverts only the newest history step. An added point is removed, a moved point returns to
     * its start position, and a removed point is put back at its recorded index. A step whose
     * index no longer fits the point list stays in the history, and an empty history shows a toast
     * instead.
     */
    public void undo() {
        if (isUnDo) {
            return;
        }
        isUnDo = true;
        CurveStep step = CurveHistory.getInstance().peek();
        if (step != null) {
            CurvesChannel channel = step.getChannel();
            ChannelData data = channelDatas.get(channel.ordinal());
            int idx = step.getIndex();
            if (step instanceof TargetPointStep) {
                if (idx >= 0 && idx <= data.getCtrlPts().size() - 1) {
                    data.getCtrlPts().remove(idx);
                    data.setSelectedCtrlPtIdx(-1);
                    buildSpline(channel);
                    invalidate();

                    CurveHistory.getInstance().remove(step);
                }
            } else if (step instanceof DualPointStep) {
                PointF pt = ((DualPointStep) step).getStartPoint();
                if (idx >= 0 && idx <= data.getCtrlPts().size() - 1) {
                    data.getCtrlPts().get(idx).set(pt.x, pt.y);
                    buildSpline(channel);
                    invalidate();
                    CurveHistory.getInstance().remove(step);
                }
            } else if (step instanceof PointStep) {
                PointF pt = ((PointStep) step).getPoint();
                if (idx >= 0 && idx <= data.getCtrlPts().size() - 1) {
                    int index = 0;
                    for (int i = 0; i < data.getCtrlPts().size(); i++) {
                        index = i;
                        if (pt.x < data.getCtrlPts().get(i).x) {
                            break;
                        }
                    }
                    data.getCtrlPts().add(idx, pt);
                    buildSpline(channel);
                    invalidate();
                    CurveHistory.getInstance().remove(step);
                }
            }
        } else {
            ToastHelper.showToast(2131820866);
        }
        isUnDo = false;
    }

    /**
     * Removes the selected point of the current channel, but only while more than two points
     * remain, so the spline always has at least two. A copy of the point is pushed first so undo
     * can reinsert it.
     */
    public void removeCurrentCtrlPt() {
        ChannelData data = channelDatas.get(currentChannel.ordinal());
        if (data.getSelectedCtrlPtIdx() >= 0) {
            if (data.getCtrlPts().size() > 2) {

                int idx = data.getSelectedCtrlPtIdx();
                PointF pt = data.getCtrlPts().get(idx);

                PointStep step = new PointStep();
                step.setChannel(currentChannel);
                step.setIndex(idx);
                step.setPoint(new PointF(pt.x, pt.y));
                CurveHistory.getInstance().push(step);

                data.getCtrlPts().remove(idx);
                data.setSelectedCtrlPtIdx(-1);
                buildSpline(currentChannel);
                invalidate();
            }
        }
    }

    /**
     * Reused rectangle for each grid line, shared by both grid loops in draw.
     */
    private Rect mCrossRect = new Rect();

    /**
     * Rebuilds the channel's native spline from its control points, then resamples it for drawing
     * and notifies the listener. It marks the channel changed unless it is exactly the identity
     * line. It needs contentWidthPx from onSizeChanged, because the sampling loop walks pixel
     * columns.
     */
    private void buildSpline(CurvesChannel channel) {
        ChannelData data = channelDatas.get(channel.ordinal());
        ArrayList<PointF> pts = data.getCtrlPts();
        CurveAdjustment mCurve = data.getSpline();
        data.setChanged(true);
        if (pts.size() >= 2) {
            // With only two points, the midpoint is added as a third knot, which keeps the spline
            // a straight line between them.
            if (pts.size() == 2) {
                float[] x = new float[]{pts.get(0).x, (pts.get(0).x + pts.get(1).x) / 2, pts.get(1).x};
                float[] y = new float[]{pts.get(0).y, (pts.get(0).y + pts.get(1).y) / 2, pts.get(1).y};
                mCurve.build(data.getNativeSpLine(), x, y, 3, 0, 0);
                if (pts.get(0).x == 0 && pts.get(0).y == 0 && pts.get(1).x == 255 && pts.get(1).y == 255) {
                    data.setChanged(false);
                }
            } else {
                float[] x = new float[pts.size()];
                float[] y = new float[pts.size()];
                for (int i = 0; i < pts.size(); i++) {
                    x[i] = pts.get(i).x;
                    y[i] = pts.get(i).y;
                }
                mCurve.build(data.getNativeSpLine(), x, y, pts.size(), 0, 0);
            }
        }
        int sI = padding;

        int nW = contentWidthPx;
        int eI = sI + nW;
        if (data.getAllPts() == null) {
            data.setAllPts(new ArrayList<>());
        }
        ArrayList<PointF> allPts = data.getAllPts();
        allPts.clear();
        PointF startPt = data.getCtrlPts().get(0);
        PointF endPt = data.getCtrlPts().get(data.getCtrlPts().size() - 1);
        // One sample per pixel column from the left to the right edge inclusive; for example, a
        // width of 510 gives 511 samples. Outside the first and last control points the curve is
        // held flat at the end values, matching getValues.
        for (int i = sI; i <= eI; i++) {
            PointF pt = new PointF();
            float fx = ptX2SplineX(i);
            float fy = mCurve.getValue(data.getNativeSpLine(), fx);
            pt.x = fx;
            if (fx >= startPt.x && fx <= endPt.x) {
                pt.y = fy;
            } else {
                if (fx < startPt.x) {
                    pt.y = mCurve.getValue(data.getNativeSpLine(), startPt.x);
                } else {
                    pt.y = mCurve.getValue(data.getNativeSpLine(), endPt.x);
                }
            }
            allPts.add(pt);
        }
        if (changedListener != null) {
            changedListener.onCurveChanged(getValues());
        }
    }

    /**
     * Switches which channel is drawn and edited; each channel keeps its own points and selection.
     */
    public void setChannel(CurvesChannel channel) {
        this.currentChannel = channel;
        invalidate();
    }

    public CurvesChannel getChannel() {
        return currentChannel;
    }

    public void setCurvesChangedListener(CurvesChangedListener l) {
        this.changedListener = l;
    }
}
