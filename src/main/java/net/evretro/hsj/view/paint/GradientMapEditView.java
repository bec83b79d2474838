/*
 * A custom Android view for editing a gradient map: a colored track with square control points,
 * each a color at a relative position from 0 to 1 along the view's longer axis. Touch input
 * selects, drags or adds points, and the public methods recolor, delete or load them. Each change
 * is pushed as an EditStep onto the shared EditHistory so that undo can reverse it. The editable
 * model keeps points in insertion order, and the selected index and every history step refer to
 * that order. sortColor rebuilds resultModel in position order for drawing, color sampling and the
 * lookup table sent to the listener. Layout sizes come from onSizeChanged, or lazily from draw,
 * and the coordinate conversions and the orientation test both depend on them.
 */
package net.evretro.hsj.view.paint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.kk.taurus.playerbase.OooO0Oo.OooOO0O;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.ArrayList;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import filter.edit.steps.DualPointEditStep;
import filter.edit.steps.EditHistory;
import filter.edit.steps.EditStep;
import filter.edit.steps.GradientMapLut;
import filter.edit.steps.PointEditStep;
import filter.edit.steps.PointRadiusEditStep;
import filter.edit.steps.RangeEditStep;
import net.evretro.paintlib.model.gradientMap.GradientMapModel;

public class GradientMapEditView extends View {

    /**
     * 控制点变化回调
     */
    public interface GradientMapChangedListener {
        /**
         * Called on every first-finger down, before the hit test, whether or not a point ends up
         * under the finger.
         */
        public void onTouchDown();

        /**
         * 控制点数据回调
         */
        void onValuesChanged(GradientMapModel model, float[][] values);

        /**
         * 控制点击回调
         */
        void onCtrlPointClick(GradientMapModel model, float x, float y);

        /**
         * 控制点长按回调
         */
        void onCtrlPointLongPress(GradientMapModel model, float x, float y);
    }

    /**
     * These sizes are converted from dp once at construction; init may replace the corner and
     * stroke values from XML attributes.
     */
    private int bgCorner = DisplayUtils.dpToPx(2.67f);
    private int rectCorner = DisplayUtils.dpToPx(2.0f);
    private int rectStrokeWidth = DisplayUtils.dpToPx(1.67f);
    private int rectStrokeColor = Color.WHITE;
    private int rectMargin = DisplayUtils.dpToPx(3.33f);
    /**
     * Side of a control square in pixels; zero means layout has not run yet, which onSizeChanged
     * and draw both test before computing the geometry.
     */
    private int rectSize = 0;

    /**
     * Pixel coordinate of the track's center line across its axis; ACTION_DOWN fills it from the
     * view size if it is still zero.
     */
    private int centerX = 0;
    private int centerY = 0;

    /**
     * Length over which relative positions 0 to 1 are spread, excluding padding and rectMargin
     * plus half a control square at each end, so a point at 0 or 1 still shows its whole square.
     */
    private int contentWidthPx = 0;
    private int contentHeightPx = 0;

    /**
     * Upper limit on points; a tap on empty track adds nothing once the model holds this many.
     */
    private int MaxCtrlPtCount = decodeInt(-1204275144);

    // 数据模型
    private GradientMapModel model = new GradientMapModel();

    // 按位置排序后的渐变数据模型
    private GradientMapModel resultModel = new GradientMapModel();

    // 画笔
    private Paint colorPaint = new Paint();
    private Paint rectPaint = new Paint();
    private Paint rectFillPaint = new Paint();

    // Rect 区域
    private Path path = new Path();
    /**
     * These rects are reused on every frame for the gradient bar, the two end caps and the control
     * squares, so draw allocates none of them.
     */
    private RectF contetRect = new RectF();
    private RectF leftRect = new RectF();
    private RectF rightRect = new RectF();
    private RectF rectRect = new RectF();
    private RectF rectFillRect = new RectF();

    /**
     * Relative position of the selected point when the gesture began, in x for a horizontal track
     * or in y for a vertical one; ACTION_UP compares it with the release point to decide whether
     * to record a move.
     */
    private PointF startMovePoint = new PointF();
    /**
     * True while the current gesture owns a point, either one that was hit or one just added;
     * ACTION_MOVE ignores the finger otherwise.
     */
    private boolean isValidPressed = false;

    // hasAddAction 是否有添加控制点操作用于处理添加之后的移动操作
    // isMovingForAction 是否有移动操作
    private boolean hasAddAction = false, isMovingForAction = false;

    private PointF lastPointF = new PointF();
    private PointF lastMovePointF = new PointF();

    private LinearGradient mSeekbarShader = null;
    private LinearGradient mLeftShader = null, mRightShader = null;

    /**
     * Set once the finger has travelled past the drag threshold; from then on the gesture is a
     * drag.
     */
    private boolean canMove = false;
    private PointF keyDownPoint = new PointF();
    private long keyDownTime = 0;

    private boolean isOnLongClick = false;
    private final int ON_LONG_TIME = 400;
    private final int ON_CLICK_TIME = 250;
    /**
     * Stays true until a drag starts; on release it chooses between reporting a click and
     * recording a move.
     */
    private boolean canOnLongClick = true;
    /**
     * Set by longClickRunnable, so the release after a long press reports no click and later
     * movement in that gesture is ignored.
     */
    private boolean hasLongClick = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view; removeCallbacksAndMessages(null) cancels the pending long press on release, on a
     * second finger, on a drag or on a new down.
     */
    private final Handler longClickHandler = new Handler();

    private GradientMapChangedListener changedListener;

    /**
     * Posted ON_LONG_TIME milliseconds after a single-finger down. If it runs before it is
     * cancelled, it reports the selected point's pixel coordinate, passing x and 0 as y; in
     * vertical mode that x is centerX.
     */
    private Runnable longClickRunnable = new Runnable() {

        @Override
        public void run() {
            // 发送长按消息
            if (model.getSelectCtrlId() >= 0 && model.getSelectCtrlId() <= model.getPositions().size() - 1) {
                if (changedListener != null) {
                    float pos = model.getPositions().get(model.getSelectCtrlId());
                    PointF pointF = new PointF(isHorizontal() ? relativeX2ptX(pos) : centerX,
                            isHorizontal() ? (centerY) : relativeY2ptY(pos));
                    changedListener.onCtrlPointLongPress(model, pointF.x, 0);
                }
            }
            // Set even when nothing is selected, which still suppresses the click on release.
            hasLongClick = true;
        }
    };

    /**
     * 设置渐变数据模型
     */
    public void setGradientModel(GradientMapModel model) {
        // Transfers each field of the argument into the view's existing model objects instead of
        // replacing them, so drawing and touch handling keep working on the same instances.
        if (this.model == null) {
            this.model = new GradientMapModel();
        }
        this.model.setColors(model.getColors());
        this.model.setPositions(model.getPositions());
        this.model.setId(model.getId());
        this.model.setBuild(model.isBuild());
        this.model.setCreateNew(model.isCreateNew());
        this.model.setName(model.getName());

        if (resultModel == null) {
            resultModel = new GradientMapModel();
        }
        resultModel.setColors(model.getColors());
        resultModel.setPositions(model.getPositions());
        resultModel.setId(model.getId());
        resultModel.setBuild(model.isBuild());
        resultModel.setCreateNew(model.isCreateNew());
        resultModel.setName(model.getName());

        // Rebuilds resultModel from the loaded points so the next draw and any lookup table follow
        // their positions.
        sortColor();

        invalidate();

        // Only a model flagged as newly created triggers the listener at once; an existing one is
        // just drawn.
        if(model.isCreateNew() == true){
            valueChanged();
        }
    }

    /**
     * Returns the view's own resultModel after sorting, not a copy, so it reflects later edits
     * made through this view.
     */
    public GradientMapModel getModel() {
        sortColor();
        return resultModel;
    }

    /**
     * Recolors the selected point and pushes a RangeEditStep holding the old and new colors so
     * undo can restore the old one. With no valid selection nothing changes, yet the view still
     * re-sorts, redraws and notifies the listener.
     */
    public void setNewColor(int newColor) {
        int selectCtrIndex = model.getSelectCtrlId();
        if (selectCtrIndex < 0 || selectCtrIndex >= model.getColors().size()) {
        } else {
            // 添加颜色修改的撤销操作
            RangeEditStep changeColorAction = new RangeEditStep();
            changeColorAction.setStartValue(model.getColors().get(selectCtrIndex));
            changeColorAction.setEndValue(newColor);
            changeColorAction.setIndex(selectCtrIndex);
            EditHistory.getInstance().push(changeColorAction);
            model.getColors().set(selectCtrIndex, newColor);
        }
        sortColor();
        invalidate();

        valueChanged();
    }

    /**
     * 修改指定控制点的颜色
     */
    public void changeCtrlPtColor(int index, int newColor) {
        // Unlike setNewColor, this records no history step and does not notify the listener; an
        // out-of-range index is ignored.
        if (index < 0 || index >= model.getColors().size()) {

        } else {
            model.getColors().set(index, newColor);
            sortColor();
            invalidate();
        }
    }

    /**
     * Copies the points into arrays and sorts them by position with a nested swap loop, carrying
     * each color with its position; positions [0.7, 0.2, 0.5] come out as 0.2, 0.5, 0.7. The loops
     * use the color count, so both lists must have the same length. The swap is not stable: [0.5a,
     * 0.5b, 0.2] becomes [0.2, 0.5b, 0.5a], so points sharing a position may change their relative
     * order.
     */
    private void sortColor() {
        // 颜色对应的数组
        int[] colors = new int[model.getColors().size()];
        // 位置对应的数组
        float[] positions = new float[model.getPositions().size()];

        // 记录颜色列表与位置列表
        ArrayList<Integer> originColors = new ArrayList<>();
        ArrayList<Float> originPositions = new ArrayList<>();

        for (int i = 0; i < colors.length; i++) {
            originColors.add(model.getColors().get(i));
            originPositions.add(model.getPositions().get(i));
            colors[i] = model.getColors().get(i);
            positions[i] = model.getPositions().get(i);
        }

        for (int i = 0; i < positions.length; i++) {
            for (int j = i; j < positions.length; j++) {
                if (positions[i] > positions[j]) {
                    int tempColor = colors[j];
                    float temPos = positions[j];
                    colors[j] = colors[i];
                    positions[j] = positions[i];
                    colors[i] = tempColor;
                    positions[i] = temPos;
                }
            }
        }

        // Giving model fresh lists with its unsorted values keeps it in insertion order, so its
        // indexes and the selection still match; only resultModel is cleared and refilled in
        // sorted order.
        model.setColors(originColors);
        model.setPositions(originPositions);

        resultModel.getColors().clear();
        resultModel.getPositions().clear();
        for (int i = 0; i < colors.length; i++) {
            resultModel.getColors().add(colors[i]);
            resultModel.getPositions().add(positions[i]);
        }

    }

    /**
     * Walks past leading stops that share the first position and returns the color of the last of
     * them; for positions [0.2, 0.2, 0.5] it returns the color at index 1. An empty list throws on
     * get(0), so at least one point must exist.
     */
    private int getLeftColor() {
        int index = 0;
        for (float f = resultModel.getPositions().get(0); index < resultModel.getPositions().size() - 1; index++) {
            if (resultModel.getPositions().get(index + 1) != f) {
                break;
            }
        }
        return resultModel.getColors().get(index);
    }

    /**
     * Mirror of getLeftColor from the end: for positions [0.3, 0.8, 0.8] it steps back to index 1
     * and returns that color. The loop stops at index 1, so it never steps down to index 0.
     */
    private int getRightColor() {
        int index = resultModel.getPositions().size() - 1;
        for (float f = resultModel.getPositions().get(index); index > 1; index--) {
            if (resultModel.getPositions().get(index - 1) != f) {
                break;
            }
        }
        return resultModel.getColors().get(index);
    }

    /**
     * Supplies LinearGradient's stop positions from the sorted model. A single point becomes stops
     * 0 and 1, because the shader needs at least two stops. No points yields null, which makes
     * draw stop.
     */
    private float[] calculatePositions() {
        ArrayList<Float> value = resultModel.getPositions();
        if (value.size() < 1)
            return null;
        // 只有一个控制点的时候显示如下
        if (value.size() == 1) {
            return new float[]{0f, 1f};
        }
        float[] positions = new float[value.size()];
        for (int i = 0; i < value.size(); i++) {
            positions[i] = value.get(i);
        }
        return positions;
    }

    // 计算颜色值数组
    private int[] calculateColors() {
        // Matches calculatePositions: a single color is doubled to pair with stops 0 and 1, which
        // makes the bar one solid color.
        ArrayList<Integer> value = resultModel.getColors();
        if (value.size() < 1) {
            return null;
        }
        // 只有一个控制点的时候显示如下
        if (value.size() == 1) {
            return new int[]{
                    value.get(0),
                    value.get(0),
            };
        }
        int[] colors = new int[value.size()];
        for (int i = 0; i < value.size(); i++) {
            colors[i] = value.get(i);
        }
        return colors;
    }

    /**
     * Deletes the selected point only while the view is visible.
     */
    public void delCtrPt() {
        if (getVisibility() == VISIBLE) {
            removeCurrentCtrlPt();
        }
    }

    public void removeCurrentCtrlPt() {
        // Nothing happens without a selection.
        if (model.getPositions() == null || model.getSelectCtrlId() < 0) {
            return;
        }
        // The last remaining point cannot be deleted; a toast is shown instead.
        if (model.getPositions().size() > 1) {
            // The PointRadiusEditStep records the deletion. The position goes into both
            // coordinates of its point, so undo can read x or y in either orientation, and the
            // color is stored in its radius field.
            PointRadiusEditStep removePointAction = new PointRadiusEditStep();
            int index = model.getSelectCtrlId();

            PointF pointF = new PointF(model.getPositions().get(index), model.getPositions().get(index));

            removePointAction.setIndex(index);
            removePointAction.setPoint(pointF);
            removePointAction.setRadius(model.getColors().get(index));
            EditHistory.getInstance().push(removePointAction);

            model.getPositions().remove(index);
            model.getColors().remove(index);

            // The selection is cleared because the index no longer refers to the removed point.
            model.setSelectCtrlId(-1);
            sortColor();
            invalidate();
            // 值变化
            valueChanged();
        } else {
            ToastHelper.showToast(StringDecrypter.decrypt(""));
        }
    }

    /**
     * Handles one-finger gestures. A down selects the nearest point under the finger or adds a
     * point on empty track. A move drags the selected point once it passes a threshold. A release
     * reports a click or records the move. Long press is a delayed runnable that movement or a
     * second finger cancels, and the gesture flags reset only on up or cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 处理需要处理的逻辑
                if (canOnLongClick) {
                    // 处理点击的逻辑
                    if (model.getSelectCtrlId() >= 0 && model.getSelectCtrlId() <= model.getPositions().size() - 1) {
                        // No click is reported once a long press has fired during the same
                        // gesture.
                        if (changedListener != null && !hasLongClick) {
                            float pos = model.getPositions().get(model.getSelectCtrlId());
                            PointF pointF = new PointF(isHorizontal() ? relativeX2ptX(pos) : centerX,
                                    isHorizontal() ? (centerY) : relativeY2ptY(pos));
                            // As in the long-press callback, only the x pixel is passed and y is
                            // always 0.
                            changedListener.onCtrlPointClick(model, pointF.x, 0);
                        }
                    }
                } else {
                    // 可以移动的时候,判断有无移动操作,有则保存
                    if (canMove && !hasAddAction && isMovingForAction) {
                        // 一定有移动操作才记录移动操作
                        PointF endPoint = new PointF(isHorizontal() ? ptX2RelativeX(x) : ptX2RelativeX(centerX),
                                isHorizontal() ? ptY2RelativeY(centerY) : ptY2RelativeY(y));

                        // A move step is pushed only when the release point differs from the start
                        // in both coordinates. A dragged new point never reaches here because
                        // hasAddAction blocks this branch, so its add step stands alone.
                        if (startMovePoint.x != endPoint.x && startMovePoint.y != endPoint.y) {
                            DualPointEditStep moveAction = new DualPointEditStep();
                            moveAction.setIndex(model.getSelectCtrlId());
                            moveAction.setStartPoint(new PointF(startMovePoint.x, startMovePoint.y));
                            moveAction.setEndPoint(endPoint);

                            EditHistory.getInstance().push(moveAction);

                            // 值变化
                            valueChanged();
                        }
                    }
                }

                // Resets for the next gesture: the pending long press is cancelled and every
                // gesture flag returns to its initial value.
                longClickHandler.removeCallbacksAndMessages(null);
                isValidPressed = false;

                isOnLongClick = false;
                keyDownTime = 0;
                keyDownPoint.set(0, 0);
                canMove = false;
                hasAddAction = false;
                isMovingForAction = false;
                canOnLongClick = true;
                hasLongClick = false;

                break;
            // Only the long press is cancelled; a drag already in progress goes on using getX and
            // getY, which read the first pointer.
            case MotionEvent.ACTION_POINTER_DOWN:
                // 两个手指同时按下屏幕时在清除之前存在的Runnable
                longClickHandler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_DOWN:
                lastPointF.set(x, y);
                lastMovePointF.set(x, y);

                // 每次按下之前清除之前的Runnable
                longClickHandler.removeCallbacksAndMessages(null);

                if (event.getPointerCount() == 1) {
                    // 只有一个手指按住不放时才发送位置信息
                    longClickHandler.postDelayed(longClickRunnable, ON_LONG_TIME);
                }

                // Fallback for a touch that arrives before layout has set the track's center line.
                if (centerX == 0) {
                    centerX = getWidth() / 2;
                }

                if (centerY == 0) {
                    centerY = getHeight() / 2;
                }

                // Covers the case where nothing is hit; a hit replaces this with the point's
                // stored position below.
                if (isHorizontal()) {
                    // 若为横向，则Y值取中
                    startMovePoint.set(ptX2RelativeX(x), centerY);
                } else {
                    startMovePoint.set(centerX, ptY2RelativeY(y));
                }

                if (null != changedListener) {
                    changedListener.onTouchDown();
                }

                // Hit test: among the points whose touch box contains the finger, the one nearest
                // by squared pixel distance to its center wins. Ties use <=, so a later index
                // beats an earlier one at equal distance, as with points stacked at one position.
                int selectedCtrPtIndex = -1;

                float distance = -1;

                for (int i = 0; i < model.getPositions().size(); i++) {
                    float pos = model.getPositions().get(i);
                    // 控制点的坐标
                    float centerX = this.centerX, centerY = this.centerY;


                    if (isHorizontal()) {
                        centerX = relativeX2ptX(pos);
                        // The touch box is rectSize*5/3 long along the track and rectSize across
                        // it; with rectSize 40 that is about 66.7 by 40 pixels, longer than the
                        // drawn square.
                        mRectF.set(centerX - (rectSize * 1f / 3f) * 2.5f, this.centerY - rectSize * 1f / 2,
                                centerX + (rectSize * 1f / 3f) * 2.5f, this.centerY + rectSize * 1f / 2);
                    } else {
                        centerY = relativeY2ptY(pos);

                        mRectF.set(this.centerX - rectSize * 1f / 2, centerY - (rectSize * 1f / 3f) * 2.5f,
                                this.centerX + rectSize * 1f / 2, centerY + (rectSize * 1f / 3f) * 2.5f);
                    }

                    // 检测触摸点是否在控制点区域内
                    if (mRectF.contains(x, y)) {
                        float ex = centerX - x;
                        float ey = centerY - y;

                        float dis = ex * ex + ey * ey;
                        if (selectedCtrPtIndex == -1 || dis <= distance) {
                            distance = dis;
                            selectedCtrPtIndex = i;
                        }
                    }
                }

                // Selecting an existing point notifies the listener at once and returns true, so
                // the view keeps receiving this gesture.
                if (selectedCtrPtIndex >= 0) {
                    // 选中控制点
                    model.setSelectCtrlId(selectedCtrPtIndex);
                    isValidPressed = true;
                    // keyDownPoint is the origin for the drag threshold in ACTION_MOVE; for an
                    // added point it is not set and keeps the value from the last reset.
                    keyDownPoint.set(x, y);

                    if (isHorizontal()) {
                        // Stores the point's relative position on the track axis, while the other
                        // coordinate holds a pixel center value.
                        startMovePoint.set(model.getPositions().get(selectedCtrPtIndex), centerY);
                    } else {
                        startMovePoint.set(centerX, model.getPositions().get(selectedCtrPtIndex));
                    }

                    keyDownTime = System.currentTimeMillis();
                    sortColor();

                    invalidate();
                    // 值变化
                    valueChanged();
                    return true;
                } else {
                    // At the point limit, a tap on empty track adds nothing and is passed to the
                    // superclass.
                    if (model.getPositions().size() >= MaxCtrlPtCount) {
                        return super.onTouchEvent(event);
                    }
                    if (isHorizontal()) {
                        // Taps beyond either end of the track, in the margin that holds half a
                        // control square, add nothing.
                        if (x < rectMargin + (rectSize * 1f / 2)) {
                            break;
                        }
                        if (x > rectMargin + (rectSize * 1f / 2) + contentWidthPx) {
                            break;
                        }
                        // 添加新的控制点的时候，判断在控制点之外，添加到最前面
                        if (!(x < relativeX2ptX(model.getPositions().get(0)))) {
                            // 处理x大于最大控制点位置的情况,此处添加到末尾
                            if (x > relativeX2ptX(model.getPositions().get(model.getPositions().size() - 1))) {
                                // Tap past the point at the end of the list: the new point is
                                // appended, and its color is sampled from the sorted gradient at
                                // the tapped position.
                                float controlPtX = ptX2RelativeX(x);
                                float controlPtY = ptY2RelativeY(centerY);
                                // Sorting first makes resultModel match the current points before
                                // interpolateColor samples it; the second sort afterwards includes
                                // the new point.
                                sortColor();
                                // 在最大控制点之后添加控制点
                                model.getColors().add(GradientMapLut.interpolateColor(resultModel, controlPtX));
                                model.getPositions().add(controlPtX);
                                model.setSelectCtrlId(model.getPositions().size() - 1);

                                isValidPressed = true;
                                sortColor();
                                invalidate();

                                // The PointEditStep stores the new point's index so undo can
                                // remove it.
                                PointEditStep addPointAction = new PointEditStep();
                                addPointAction.setIndex(model.getPositions().size() - 1);

                                PointF pointF = new PointF(controlPtX, controlPtY);

                                addPointAction.setPoint(pointF);
                                EditHistory.getInstance().push(addPointAction);

                                // Keeps a drag that follows this add from being recorded as a
                                // separate move step.
                                hasAddAction = true;

                                // 值变化
                                valueChanged();
                                break;
                            }

                            float controlPtX = ptX2RelativeX(x);
                            float controlPtY = ptY2RelativeY(centerY);

                            // 刻度范围内添加控制点
                            int insertIndex = 0;
                            // Finds the first listed point with a larger position and inserts
                            // before it; for positions [0.1, 0.4, 0.9] and a tap at 0.6 the index
                            // is 2. The list stays ordered only if it already was.
                            while (insertIndex < model.getPositions().size()) {
                                if (controlPtX < model.getPositions().get(insertIndex)) {
                                    break;
                                }
                                insertIndex++;
                            }

                            sortColor();
                            // 刻度范围内添加控制点
                            model.getColors().add(insertIndex, GradientMapLut.interpolateColor(resultModel, controlPtX));
                            model.getPositions().add(insertIndex, controlPtX);
                            model.setSelectCtrlId(insertIndex);

                            isValidPressed = true;
                            sortColor();
                            invalidate();

                            PointEditStep addPointAction = new PointEditStep();
                            addPointAction.setIndex(insertIndex);

                            PointF pointF = new PointF(controlPtX, controlPtY);

                            addPointAction.setPoint(pointF);
                            EditHistory.getInstance().push(addPointAction);

                            hasAddAction = true;

                            // 值变化
                            valueChanged();
                            return true;
                        }
                        // 在位置最小点外添加
                        float controlPtX = ptX2RelativeX(x);
                        // Tap before the first listed point: the new point is inserted at index 0
                        // and selected.
                        float controlPtY = ptY2RelativeY(centerY);

                        sortColor();
                        model.getColors().add(0, GradientMapLut.interpolateColor(resultModel, controlPtX));
                        model.getPositions().add(0, controlPtX);
                        model.setSelectCtrlId(0);

                        isValidPressed = true;
                        sortColor();
                        invalidate();

                        PointEditStep addPointAction = new PointEditStep();
                        addPointAction.setIndex(0);
                        addPointAction.setPoint(new PointF(controlPtX, controlPtY));

                        EditHistory.getInstance().push(addPointAction);
                        hasAddAction = true;

                        // 值变化
                        valueChanged();
                    } else {
                        // Vertical track: the same three add cases along y, with the stored
                        // position taken from the touch y.
                        if (y < rectMargin + (rectSize * 1f / 2)) {
                            break;
                        }
                        if (y > rectMargin + (rectSize * 1f / 2) + contentHeightPx) {
                            break;
                        }
                        // 添加新的控制点的时候，判断在控制点之外，添加到最前面
                        if (!(y < relativeY2ptY(model.getPositions().get(0)))) {
                            // 处理y大于最大控制点位置的情况,此处添加到末尾
                            if (y > relativeY2ptY(model.getPositions().get(model.getPositions().size() - 1))) {

                                float controlPtX = ptX2RelativeX(centerX);
                                float controlPtY = ptY2RelativeY(y);
                                sortColor();
                                // 在最大控制点之后添加控制点
                                model.getColors().add(GradientMapLut.interpolateColor(resultModel, controlPtX));
                                model.getPositions().add(controlPtY);
                                model.setSelectCtrlId(model.getPositions().size() - 1);

                                isValidPressed = true;
                                sortColor();
                                invalidate();

                                PointEditStep addPointAction = new PointEditStep();
                                addPointAction.setIndex(model.getPositions().size() - 1);

                                PointF pointF = new PointF(controlPtX, controlPtY);

                                addPointAction.setPoint(pointF);
                                EditHistory.getInstance().push(addPointAction);

                                hasAddAction = true;

                                // 值变化
                                valueChanged();
                                break;
                            }

                            float controlPtX = ptX2RelativeX(centerX);
                            float controlPtY = ptY2RelativeY(y);
                            // 刻度范围内添加控制点
                            int insertIndex = 0;
                            // The same insertion search as the horizontal case, compared on y.
                            while (insertIndex < model.getPositions().size()) {
                                if (controlPtY < model.getPositions().get(insertIndex)) {
                                    break;
                                }
                                insertIndex++;
                            }

                            sortColor();
                            // 刻度范围内添加控制点
                            model.getColors().add(insertIndex, GradientMapLut.interpolateColor(resultModel, controlPtX));
                            model.getPositions().add(insertIndex, controlPtY);
                            model.setSelectCtrlId(insertIndex);

                            isValidPressed = true;
                            sortColor();
                            invalidate();

                            PointEditStep addPointAction = new PointEditStep();
                            addPointAction.setIndex(insertIndex);

                            PointF pointF = new PointF(controlPtX, controlPtY);

                            addPointAction.setPoint(pointF);
                            EditHistory.getInstance().push(addPointAction);

                            hasAddAction = true;

                            // 值变化
                            valueChanged();
                            return true;
                        }

                        // 在位置最小点外添加
                        float controlPtX = ptX2RelativeX(centerX);
                        // Tap before the first listed point on a vertical track: the new point
                        // goes to index 0.
                        float controlPtY = ptY2RelativeY(y);

                        sortColor();
                        model.getColors().add(0, GradientMapLut.interpolateColor(resultModel, controlPtX));
                        model.getPositions().add(0, controlPtY);
                        model.setSelectCtrlId(0);

                        isValidPressed = true;
                        sortColor();
                        invalidate();

                        PointEditStep addPointAction = new PointEditStep();
                        addPointAction.setIndex(0);
                        addPointAction.setPoint(new PointF(controlPtX, controlPtY));

                        EditHistory.getInstance().push(addPointAction);
                        hasAddAction = true;

                        // 值变化
                        valueChanged();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement counts only for a gesture that owns a point and has not triggered a
                // long press.
                if (isValidPressed && !hasLongClick) {
                    // 手指移动大于4dp就发送移动事件
                    float moveDistance = (float) Math.sqrt(Math.pow(x - keyDownPoint.x, 2) + Math.pow(y - keyDownPoint.y, 2));
                    // Once the finger is farther than o00oO0o.OooO0O0(4) pixels, in straight-line
                    // distance, from keyDownPoint, the gesture becomes a drag for good: the long
                    // press is cancelled and no click is reported on release.
                    if (moveDistance > o00oO0o.OooO0O0(4)) {
                        canOnLongClick = false;
                        longClickHandler.removeCallbacksAndMessages(null);
                        canMove = true;
                    }
                    if (canMove) {
                        if (isHorizontal()) {
                            // The finger is clamped to the track ends, so a dragged point's
                            // relative position stays between 0 and 1.
                            if (x < rectMargin + (rectSize * 1f / 2)) {
                                x = rectMargin + (rectSize * 1f / 2);
                            }
                            if (x > rectMargin + (rectSize * 1f / 2) + contentWidthPx) {
                                x = rectMargin + (rectSize * 1f / 2) + contentWidthPx;
                            }
                            float controlPtX = ptX2RelativeX(x);
                            // Only the value at the selected index changes and the list keeps its
                            // order, so a point dragged past a neighbour keeps its index while
                            // resultModel is re-sorted.
                            model.getPositions().set(model.getSelectCtrlId(), controlPtX);
                        } else {
                            if (y < rectMargin + (rectSize * 1f / 2)) {
                                y = rectMargin + (rectSize * 1f / 2);
                            }
                            if (y > rectMargin + (rectSize * 1f / 2) + contentHeightPx) {
                                y = rectMargin + (rectSize * 1f / 2) + contentHeightPx;
                            }

                            float controlPtY = ptY2RelativeY(y);
                            model.getPositions().set(model.getSelectCtrlId(), controlPtY);
                        }

                        sortColor();
                        invalidate();
                        // 值变化
                        valueChanged();
                        // Moves after an add are not flagged, so the release records only the add
                        // step.
                        if (!hasAddAction) {
                            isMovingForAction = true;
                        }
                    }
                }
                lastMovePointF.set(x, y);
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    // 将颜色值以二维数组回调给监听者
    private void valueChanged() {
        // Sends the sorted model and the lookup table built from it; nothing is built when no
        // listener is set.
        if (changedListener != null) {
            changedListener.onValuesChanged(resultModel, GradientMapLut.buildLut(resultModel));
        }
    }

    // 将控制点映射的相对坐标映射到实际ptx
    private float relativeX2ptX(float relative) {
        // The offset is rectMargin plus half a control square, so relative 0 lands at that offset
        // and 1 at the offset plus contentWidthPx; with rectMargin 10, rectSize 40 and
        // contentWidthPx 600, 0.5 maps to 30 + 300 = 330.
        return (rectMargin + (rectSize * 1f / 2)) + relative * contentWidthPx;
    }

    private float relativeY2ptY(float relative) {
        return (rectMargin + (rectSize * 1f / 2)) + relative * contentHeightPx;
    }

    private float ptY2RelativeY(float pt) {
        // Inverse of relativeY2ptY; while contentHeightPx is zero the float division gives
        // infinity or NaN, so the result means something only after layout.
        return (pt - (rectMargin + (rectSize * 1f / 2))) / contentHeightPx;
    }

    private float ptX2RelativeX(float pt) {
        // Inverse of relativeX2ptX: with the numbers above, 330 gives (330 - 30) / 600 = 0.5.
        return (pt - (rectMargin + (rectSize * 1f / 2))) / contentWidthPx;
    }

    /**
     * Configures the three paints once; drawRect overwrites the outline color and width for each
     * point.
     */
    private void initPaint() {
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setAntiAlias(true);

        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(rectStrokeColor);
        rectPaint.setStrokeWidth(rectStrokeWidth);

        rectFillPaint.setStyle(Paint.Style.FILL);
        rectFillPaint.setAntiAlias(true);
    }

    /**
     * Splits the int into its four bytes, XORs each with the constant and masks it back to eight
     * bits, so only the constant's low byte affects the result, then reassembles the bytes in
     * their original order.
     */
    private static int decodeInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0x5da2c9c7;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }

    public GradientMapEditView(Context context) {
        this(context, null);
    }

    public GradientMapEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path ends in init, so styled attributes are read before the paints are
     * configured.
     */
    public GradientMapEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GradientMapEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads styled attributes only when XML attributes are given, so a view built in code keeps
     * the field defaults; with attributes the control corner default is 1.33dp instead of the
     * field's 2dp.
     */
    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientMapEdit);

            // 属性索引：0 背景圆角，1 控制点圆角，2 描边颜色，3 描边宽度
            bgCorner = typedArray.getDimensionPixelSize(0, DisplayUtils.dpToPx(2.67f));
            rectCorner = typedArray.getDimensionPixelSize(1, DisplayUtils.dpToPx(1.33f));
            rectStrokeWidth = typedArray.getDimensionPixelSize(3, DisplayUtils.dpToPx(1.67f));
            rectStrokeColor = typedArray.getColor(2, Color.WHITE);

            // The TypedArray is recycled right after reading, as the platform requires.
            typedArray.recycle();
        }
        initPaint();
    }

    /**
     * Stop positions and a reused color pair for the end caps, which are solid because both
     * entries get the same color.
     */
    private float[] mDirectionPositions = {0f, 1f};
    private int[] mDirectionColors = new int[2];

    /**
     * Paints the gradient bar from resultModel, then two solid end caps with rounded outer corners
     * that fill the margins, then the control squares from model. Missing or mismatched lists stop
     * drawing after a call to OooOO0O.OooO00o.
     */
    @Override
    public void draw(Canvas canvas) {
        // The gradient and points are painted after super.draw, so they lie over the view's
        // background.
        super.draw(canvas);

        if (null == model.getColors() || null == model.getPositions()) {
            OooOO0O.OooO00o(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
            return;
        }
        if (model.getColors().size() != model.getPositions().size()) {
            OooOO0O.OooO00o(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
            return;
        }

        // Lazy layout for a draw that comes before onSizeChanged has set the sizes. The
        // orientation is read from the current sizes, which are both zero at first, so this path
        // lays the view out horizontally then. For 720 by 60 pixels with no padding and rectMargin
        // 10 it gives rectSize 40 and contentWidthPx 720 - 60 = 660.
        if (contentWidthPx == 0 || contentHeightPx == 0 || rectSize == 0) {
            if (isHorizontal()) {
                contentHeightPx = getHeight() - getPaddingTop() - getPaddingBottom();
                rectSize = contentHeightPx - rectMargin * 2;
                centerY = (int) (getPaddingTop() + contentHeightPx * 1f / 2);
                contentWidthPx = (int) (getWidth() - getPaddingLeft() - getPaddingRight() - (rectMargin + (rectSize * 1f / 2)) * 2);
            } else {
                contentWidthPx = getWidth() - getPaddingLeft() - getPaddingRight();
                rectSize = contentWidthPx - rectMargin * 2;
                centerX = (int) (getPaddingLeft() + contentWidthPx * 1f / 2);
                contentHeightPx = (int) (getHeight() - getPaddingTop() - getPaddingBottom() - (rectMargin + (rectSize * 1f / 2)) * 2);
            }
        }
        int[] colors = calculateColors();
        float[] stopPositions = calculatePositions();

        if (colors == null || stopPositions == null || colors.length != stopPositions.length) {
            OooOO0O.OooO00o(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
            return;
        }

        if (isHorizontal()) {
            // The bar covers only the span between the end offsets, so its stop 0 sits at the
            // pixel where relative position 0 maps.
            contetRect.set(getPaddingLeft() + (rectMargin + (rectSize * 1f / 2)), getPaddingTop(),
                    getPaddingLeft() + (rectMargin + (rectSize * 1f / 2)) + contentWidthPx, getPaddingTop() + contentHeightPx);

            mSeekbarShader = new LinearGradient(contetRect.left, contetRect.bottom, contetRect.right, contetRect.bottom, colors, stopPositions, Shader.TileMode.CLAMP);
            colorPaint.setShader(mSeekbarShader);
            canvas.drawRect(contetRect, colorPaint);

            // The left cap spans the start margin and overlaps the bar by 5 pixels, so the two
            // meet without a gap.
            leftRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + (rectMargin + (rectSize * 1f / 2)) + 5,
                    getPaddingTop() + contentHeightPx);

            // Both entries get the same color, so the cap is solid in the color at the track's
            // start.
            mDirectionColors[0] = getLeftColor();
            mDirectionColors[1] = getLeftColor();

            mLeftShader = new LinearGradient(leftRect.left, leftRect.bottom, leftRect.right, leftRect.bottom, mDirectionColors, mDirectionPositions, Shader.TileMode.CLAMP);
            colorPaint.setShader(mLeftShader);
            path.reset();
            // The path rounds only the outer corners, with arcs of diameter bgCorner*2, and keeps
            // the edge that touches the bar square.
            path.moveTo(leftRect.left + bgCorner * 2, leftRect.top);
            path.lineTo(leftRect.right, leftRect.top);
            path.lineTo(leftRect.right, leftRect.bottom);
            path.lineTo(leftRect.left + bgCorner * 2, leftRect.bottom);
            path.arcTo(new RectF(leftRect.left, leftRect.bottom - bgCorner * 2, leftRect.left + bgCorner * 2, leftRect.bottom), 90, 90);
            path.lineTo(leftRect.left, leftRect.top - bgCorner * 2);
            path.arcTo(new RectF(leftRect.left, leftRect.top, leftRect.left + bgCorner * 2, leftRect.top + bgCorner * 2), 180, 90);

            canvas.drawPath(path, colorPaint);

            // The right cap mirrors the left one: it starts 5 pixels inside the bar's end and runs
            // to the far edge of the end margin.
            rightRect.set(getPaddingLeft() + (rectMargin + (rectSize * 1f / 2)) + contentWidthPx - 5, getPaddingTop(),
                    getPaddingLeft() + contentWidthPx + (rectMargin + (rectSize * 1f / 2)) * 2, getPaddingTop() + contentHeightPx);

            mDirectionColors[0] = getRightColor();
            mDirectionColors[1] = getRightColor();

            mRightShader = new LinearGradient(rightRect.left, rightRect.bottom, rightRect.right, rightRect.bottom, mDirectionColors, mDirectionPositions, Shader.TileMode.CLAMP);
            colorPaint.setShader(mRightShader);
            path.reset();
            path.moveTo(rightRect.left, rightRect.top);
            path.lineTo(rightRect.right - bgCorner * 2, rightRect.top);
            path.arcTo(new RectF(rightRect.right - bgCorner * 2, rightRect.top, rightRect.right, rightRect.top + bgCorner * 2), 270, 90);
            path.lineTo(rightRect.right, rightRect.bottom - bgCorner * 2);
            path.arcTo(new RectF(rightRect.right - bgCorner * 2, rightRect.bottom - bgCorner * 2, rightRect.right, rightRect.bottom), 0, 90);
            path.lineTo(rightRect.left, rightRect.bottom);
            path.lineTo(rightRect.left, rightRect.top);

            canvas.drawPath(path, colorPaint);
        } else {
            // Vertical layout: the bar runs between the top and bottom offsets, and the caps sit
            // above and below it.
            contetRect.set(getPaddingLeft(), getPaddingTop() + (rectMargin + (rectSize * 1f / 2)),
                    getPaddingLeft() + contentWidthPx, getPaddingTop() + contentHeightPx + (rectMargin + (rectSize * 1f / 2)));

            mSeekbarShader = new LinearGradient(contetRect.left, contetRect.bottom, contetRect.right, contetRect.bottom, colors, stopPositions, Shader.TileMode.CLAMP);
            colorPaint.setShader(mSeekbarShader);

            canvas.drawRoundRect(contetRect, 0, 0, colorPaint);

            // The top cap takes the start color and rounds its two top corners.
            leftRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentWidthPx,
                    getPaddingTop() + (rectMargin + (rectSize * 1f / 2)) + 5);

            mDirectionColors[0] = getLeftColor();
            mDirectionColors[1] = getLeftColor();

            mLeftShader = new LinearGradient(leftRect.left, leftRect.bottom, leftRect.right, leftRect.bottom, mDirectionColors, mDirectionPositions, Shader.TileMode.CLAMP);
            colorPaint.setShader(mLeftShader);
            path.reset();
            path.moveTo(leftRect.left + bgCorner * 2, leftRect.top);
            path.lineTo(leftRect.right - bgCorner * 2, leftRect.top);
            path.arcTo(new RectF(leftRect.right - bgCorner * 2, leftRect.top, leftRect.right, leftRect.top + bgCorner * 2), 270, 90);
            path.lineTo(leftRect.right, leftRect.bottom);
            path.lineTo(leftRect.left, leftRect.bottom);
            path.lineTo(leftRect.left, leftRect.top - bgCorner * 2);
            path.arcTo(new RectF(leftRect.left, leftRect.top, leftRect.left + bgCorner * 2, leftRect.top + bgCorner * 2), 180, 90);

            canvas.drawPath(path, colorPaint);

            // The bottom cap takes the end color and rounds its two bottom corners.
            rightRect.set(getPaddingLeft(), getPaddingTop() + (rectMargin + (rectSize * 1f / 2)) + contentHeightPx - 5,
                    getPaddingLeft() + contentWidthPx, getPaddingTop() + contentHeightPx + (rectMargin + (rectSize * 1f / 2)) * 2);

            mDirectionColors[0] = getRightColor();
            mDirectionColors[1] = getRightColor();

            mRightShader = new LinearGradient(rightRect.left, rightRect.bottom, rightRect.right, rightRect.bottom, mDirectionColors, mDirectionPositions, Shader.TileMode.CLAMP);
            colorPaint.setShader(mRightShader);
            path.reset();
            path.moveTo(rightRect.left, rightRect.top);
            path.lineTo(rightRect.right, rightRect.top);
            path.lineTo(rightRect.right, rightRect.bottom - bgCorner * 2);
            path.arcTo(new RectF(rightRect.right - bgCorner * 2, rightRect.bottom - bgCorner * 2, rightRect.right, rightRect.bottom), 0, 90);
            path.lineTo(rightRect.left + bgCorner * 2, rightRect.bottom);
            path.arcTo(new RectF(rightRect.left, rightRect.bottom - bgCorner * 2, rightRect.left + bgCorner * 2, rightRect.bottom), 90, 90);
            path.lineTo(rightRect.left, rightRect.bottom - bgCorner * 2);

            canvas.drawPath(path, colorPaint);
        }

        // 绘制控制点
        drawRects(canvas);
    }

    /**
     * Draws every unselected point first and the selected one last, so the selected square stays
     * on top where squares overlap.
     */
    private void drawRects(Canvas canvas) {
        int selectedCtrlId = -1;
        for (int i = 0; i < model.getPositions().size(); i++) {
            if (i != model.getSelectCtrlId()) {
                drawRect(canvas, i, false);
            } else {
                selectedCtrlId = i;
            }
        }

        if (selectedCtrlId >= 0) {
            drawRect(canvas, selectedCtrlId, true);
        }
    }

    /**
     * Before layout both sizes are zero and this returns true, so early calls treat the track as
     * horizontal.
     */
    private boolean isHorizontal() {
        return contentWidthPx >= contentHeightPx;
    }

    /**
     * Paints one point as a square filled with its own color under a rounded outline, centered on
     * the track line at its position.
     */
    private void drawRect(Canvas canvas, int index, boolean isSelected) {
        int color = model.getColors().get(index);

        // 亮度
        float Y = 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
        // 将亮度规范化到0~1之间
        Y = Y / 255f;
        // 颜色较暗时使用白色描边
        if (1 - Y > 0.65) {
            // The test gives a white outline to any color whose luma is below 0.35: pure blue (0,
            // 0, 255) has luma 0.114 and gets white, while pure yellow at 0.886 gets the resource
            // color.
            rectPaint.setColor(Color.WHITE);
        } else {
            rectPaint.setColor(ResourceHelper.getColor(decodeInt(-1195259989)));
        }

        if (isSelected) {
            // The selected point's outline is 10 percent wider.
            rectPaint.setStrokeWidth(rectStrokeWidth * 1.1f);
        } else {
            rectPaint.setStrokeWidth(rectStrokeWidth);
        }

        if (isHorizontal()) {
            float ctrlCenterX = relativeX2ptX(model.getPositions().get(index));
            rectRect.set(ctrlCenterX - rectSize * 1f / 2, centerY - rectSize * 1f / 2,
                    ctrlCenterX + rectSize * 1f / 2, centerY + rectSize * 1f / 2);
        } else {
            float ctrlCenterY = relativeY2ptY(model.getPositions().get(index));
            rectRect.set(centerX - rectSize * 1f / 2, ctrlCenterY - rectSize * 1f / 2,
                    centerX + rectSize * 1f / 2, ctrlCenterY + rectSize * 1f / 2);
        }

        rectFillPaint.setColor(color);
        // The outline is centered on rectRect's edges, so insetting the fill by half the stroke
        // width makes it end at the outline's inner edge.
        rectFillRect.set(rectRect.left + rectPaint.getStrokeWidth() / 2, rectRect.top + rectPaint.getStrokeWidth() / 2,
                rectRect.right - rectPaint.getStrokeWidth() / 2, rectRect.bottom - rectPaint.getStrokeWidth() / 2);
        canvas.drawRect(rectFillRect, rectFillPaint);
        // The outline is drawn after the fill so it covers the fill's border.
        canvas.drawRoundRect(rectRect, rectCorner, rectCorner, rectPaint);
    }

    // 控制点的触摸检测区域
    private RectF mRectF = new RectF();

    /**
     * Computes the layout only while rectSize is still zero, so later size changes keep the first
     * layout. Orientation is read from the current sizes, zero on the first call, so the
     * horizontal branch runs then. For 720 by 60 pixels with no padding and rectMargin 10 this
     * gives contentHeightPx 60, rectSize 40, centerY 30, contentWidthPx 660 and centerX 330.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (rectSize == 0) {
            if (isHorizontal()) {
                contentHeightPx = h - getPaddingTop() - getPaddingBottom();
                rectSize = contentHeightPx - rectMargin * 2;
                centerY = (int) (getPaddingTop() + contentHeightPx * 1f / 2);
                contentWidthPx = (int) (w - getPaddingLeft() - getPaddingRight() - (rectMargin + (rectSize * 1f / 2)) * 2);
                centerX = (int) (getPaddingLeft() + contentWidthPx * 1f / 2);
            } else {
                contentWidthPx = w - getPaddingLeft() - getPaddingRight();
                rectSize = contentWidthPx - rectMargin * 2;
                centerX = (int) (getPaddingLeft() + contentWidthPx * 1f / 2);
                contentHeightPx = (int) (h - getPaddingTop() - getPaddingBottom() - (rectMargin + (rectSize * 1f / 2)) * 2);
                centerY = (int) (getPaddingTop() + contentHeightPx * 1f / 2);
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns off all callbacks, since each call site checks for
     * it.
     */
    public void setChangedListener(GradientMapChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    // 防止撤销操作重入
    private boolean isUnDo = false;

    /**
     * Reverses the newest step in the shared EditHistory: an add is removed, a move gets its start
     * position back, a deletion re-inserts the stored position and color, and a color change gets
     * its old color back. A step leaves the history only after it is applied with an index inside
     * the current lists, otherwise it stays on top. The flag stops a nested call.
     */
    public void undo() {
        if (isUnDo) {
            return;
        } else {
            isUnDo = true;
        }

        EditStep historyAction = EditHistory.getInstance().peek();
        if (null == historyAction) {
            // An empty history shows a toast and releases the guard.
            ToastHelper.showToastRes(decodeInt(-1193883849));
            isUnDo = false;
            return;
        }

        int actionIndex = historyAction.getIndex();

        if (historyAction instanceof PointEditStep) {
            // 添加点的撤销操作
            if (!(actionIndex < 0) && actionIndex <= model.getPositions().size() - 1) {
                model.getPositions().remove(actionIndex);
                model.getColors().remove(actionIndex);
                model.setSelectCtrlId(-1);
                sortColor();
                invalidate();

                EditHistory.getInstance().remove(historyAction);

                // 值变化
                valueChanged();
            }
        } else if (historyAction instanceof DualPointEditStep) {
            // 移动数据的撤销操作
            PointF pointF = ((DualPointEditStep) historyAction).getStartPoint();

            // The start point holds the position in x for a horizontal track and in y for a
            // vertical one, matching how startMovePoint was filled.
            float position = isHorizontal() ? pointF.x : pointF.y;

            if (!(actionIndex < 0) && actionIndex <= model.getPositions().size() - 1) {
                model.getPositions().set(actionIndex, position);
                sortColor();
                invalidate();
                EditHistory.getInstance().remove(historyAction);
                // 值变化
                valueChanged();
            }

        } else if (historyAction instanceof PointRadiusEditStep) {
            // 删除点的撤销操作
            PointF pointF = ((PointRadiusEditStep) historyAction).getPoint();
            // The deleted point's color was stored in the radius field.
            int currentColor = ((PointRadiusEditStep) historyAction).getRadius();

            // removeCurrentCtrlPt wrote the position into both coordinates, so either choice
            // returns it.
            float pointPostion = isHorizontal() ? pointF.x : pointF.y;

            if (!(actionIndex < 0) && actionIndex <= model.getPositions().size() - 1) {
                model.getPositions().add(actionIndex, pointPostion);
                model.getColors().add(actionIndex, currentColor);

                sortColor();
                invalidate();

                EditHistory.getInstance().remove(historyAction);

                // 值变化
                valueChanged();
            }

        } else if (historyAction instanceof RangeEditStep) {
            // 颜色变化的撤销操作
            RangeEditStep changeColorAction = (RangeEditStep) historyAction;

            // Only the color changes; positions and the selection stay as they are.
            if (!(actionIndex < 0) && actionIndex <= model.getPositions().size() - 1) {
                model.getColors().set(actionIndex, changeColorAction.getStartValue());
                sortColor();
                invalidate();
                EditHistory.getInstance().remove(historyAction);

                // 值变化
                valueChanged();
            }
        }
        // Reached after every branch, so the guard is cleared even when the step matched no known
        // type.
        isUnDo = false;
    }

    /**
     * Clears the shared EditHistory instance, which also drops steps pushed by anything else that
     * uses it.
     */
    public void dispose() {
        EditHistory.getInstance().clear();
    }
}
