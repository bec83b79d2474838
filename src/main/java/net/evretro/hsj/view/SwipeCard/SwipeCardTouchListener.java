/*
 * Drags one card view under the finger. On release it either animates the card off the parent's
 * left or right side or springs it back to its start. The constructor captures the card's position
 * and size and the parent's width, so the card must already be laid out. onTouch moves the card
 * and reports progress through SwipeCallback.onScroll. handleRelease then picks the outcome from
 * where the card's centre ended up. animateOut is shared with swipeLeft and swipeRight, and the
 * animating flag blocks a second programmatic exit while one runs.
 */
package net.evretro.hsj.view.SwipeCard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class SwipeCardTouchListener implements View.OnTouchListener {

    private static final int INVALID_POINTER_ID = -1;
    // 按下位置在卡片上半部分或下半部分
    private static final int SWIPE_DIRECTION_UP = 0;
    private static final int SWIPE_DIRECTION_DOWN = 1;

    private final float originalX;
    private final float originalY;
    private final int cardWidth;
    private final int cardHeight;
    private final float pivotX;
    private final int parentWidth;
    private final Object dataObject;
    private final SwipeCallback callback;
    private View cardView;

    private int activePointerId = INVALID_POINTER_ID;

    private boolean animating = false;
    /**
     * cos 45°, about 0.7071, used by getExitDistance.
     */
    private float diagonalFactor = (float) Math.cos(Math.toRadians(45));
    private boolean swipeEnabled = true;
    private int swipeDirection;

    private float downX;
    private float downY;
    private float currentX;
    private float currentY;
    private float lastUpX;
    private float scrollOffset;
    private float rotationFactor;
    /**
     * Set on ACTION_DOWN and cleared on a spring-back release. While it is true, scrollRunnable
     * stops lowering the progress.
     */
    private boolean touching = false;
    private int animationDuration = 300;

    public SwipeCardTouchListener(View view,  Object dataObject, float rotationFactor, SwipeCallback callback) {
        cardView = view;
        originalX = view.getX();
        originalY = view.getY();
        cardWidth = view.getWidth();
        cardHeight = view.getHeight();
        pivotX = cardWidth / 2.0F;
        this.dataObject = dataObject;
        parentWidth = ((ViewGroup) view.getParent()).getWidth();
        this.rotationFactor = rotationFactor;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
       try{
           switch (event.getAction() & MotionEvent.ACTION_MASK) {
               case MotionEvent.ACTION_DOWN: {
                   // 取消任何动画
                   cardView.animate().setListener(null);
                   cardView.animate().cancel();
                   touching = true;

                   // 追踪第一个按下的指针ID
                   activePointerId = event.getPointerId(0);
                   final float x = event.getX(activePointerId);
                   final float y = event.getY(activePointerId);

                   // 记录坐标
                   downX = x;
                   downY = y;
                   currentX = cardView.getX();
                   currentY = cardView.getY();
                   // cardHeight / 2 is integer division. A press in the upper half marks
                   // SWIPE_DIRECTION_UP, which later decides the sign of the rotation.
                   if (y < cardHeight / 2) {
                       swipeDirection = SWIPE_DIRECTION_UP;
                   } else {
                       swipeDirection = SWIPE_DIRECTION_DOWN;
                   }
                   break;
               }

               case MotionEvent.ACTION_POINTER_DOWN: {
                   break;
               }

               case MotionEvent.ACTION_UP:
               case MotionEvent.ACTION_CANCEL: {
                   final int pointerCount = event.getPointerCount();
                   // The index is clamped to the last pointer before the release x is read.
                   // handleRelease compares that x with downX when swiping is disabled.
                   lastUpX = event.getX(Math.min(activePointerId, pointerCount - 1));
                   activePointerId = INVALID_POINTER_ID;
                   handleRelease(event);
                   break;
               }

               case MotionEvent.ACTION_POINTER_UP: {
                   final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                   final int pointerId = event.getPointerId(pointerIndex);

                   // When the tracked finger lifts, tracking moves to the other of the first two
                   // pointers.
                   if (pointerId == activePointerId) {
                       // Pick a new pointer to pick up the slack.
                       final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                       activePointerId = event.getPointerId(newPointerIndex);
                   }
                   break;
               }

               case MotionEvent.ACTION_MOVE: {
                   final int pointerIndex = event.findPointerIndex(activePointerId);
                   final float x = event.getX(pointerIndex);
                   final float y = event.getY(pointerIndex);

                   // 计算相对按下位置的距离x、y
                   float dx = x - downX;
                   float dy = y - downY;

                   currentX += dx;
                   currentY += dy;

                   // 旋转角度基于水平方向的位移
                   float rotation = rotationFactor * 2.f * (currentX - originalX) / parentWidth;

                   // 对底部滑动的卡片，圆滑地旋转
                   if (swipeDirection == SWIPE_DIRECTION_DOWN) {
                       rotation = -rotation;
                   }

                   // With swiping disabled the position still accumulates, but the card does not
                   // move and no progress is reported.
                   if (swipeEnabled) {
                       cardView.setX(currentX);
                       cardView.setY(currentY);
                       cardView.setRotation(rotation);
                       callback.onScroll(getDragProgress(), getSwipeRatio());
                   }
                   break;
               }

           }
       }catch (Exception e){
           e.printStackTrace();
       }

        // Every event is consumed. Exceptions such as an invalid pointer index are printed rather
        // than thrown.
        return true;
    }

    /**
     * Builds a Line from the original and current points, with x values first and y values second,
     * and returns slope * exitY + intercept. handleRelease passes the result to animateOut as the
     * exit y.
     */
    private float projectX(int exitY) {
        Line reg = new Line(new float[]{originalX, currentX}, new float[]{originalY, currentY});
        return (float) reg.getSlope() * exitY + (float) reg.getIntercept();
    }

    /**
     * For example, cardWidth 400 gives 400 / 0.7071 - 400 ≈ 165.7 px, so a left exit ends at
     * translationX ≈ -565.7.
     */
    private float getExitDistance() {
        return cardWidth / diagonalFactor - cardWidth;
    }

    /**
     * Adds the horizontal and vertical displacement and scales the sum to 0..1 over 400 px. A 100
     * by 100 px drag gives 200 / 400 = 0.5, and 400 px or more gives 1.
     */
    private float getDragProgress() {
        float displacement = Math.abs(currentX - originalX) + Math.abs(currentY - originalY);
        final float dragLength = 400.f;
        return (Math.min(displacement, dragLength) / dragLength);
    }

    /**
     * Maps the x of the card's centre to -1..1 between bounds at one quarter and three quarters of
     * the parent width, pinned at ±1 past either bound. For example, parentWidth 1000, pivotX 200
     * and currentX 300 put the centre at 500, so 2 * (500 - 250) / 500 - 1 = 0.
     */
    private float getSwipeRatio() {
        if (isExitingLeft()) {
            return -1;
        }

        if (isExitingRight()) {
            return 1;
        }

        float relativePosition = 2 * (currentX + pivotX - getLeftBound()) / (getRightBound() - getLeftBound());
        return (relativePosition - 1);
    }

    public float getLeftBound() {
        return parentWidth / 4.f;
    }

    public float getRightBound() {
        return (parentWidth) * 3 / 4.f;
    }

    /**
     * Both exit tests use the tracked currentX, not the view's live x.
     */
    private boolean isExitingLeft() {
        return currentX + pivotX < getLeftBound();
    }

    private boolean isExitingRight() {
        return currentX + pivotX > getRightBound();
    }

    /**
     * animating is set before the animation starts. The end listener reports onCardAnimationEnd,
     * then the exit for that side with dataObject, and only then clears animating.
     */
    public void animateOut(boolean toLeft, float exitY, long duration) {
        animating = true;
        final float exitX = toLeft ? -cardWidth - getExitDistance() : parentWidth + getExitDistance();
        cardView.animate()
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .translationX(exitX)
                .translationY(exitY)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (toLeft) {
                            callback.onCardAnimationEnd();
                            callback.onCardExitedLeft(dataObject);
                        } else {
                            callback.onCardAnimationEnd();
                            callback.onCardExitedRight(dataObject);
                        }
                        animating = false;
                    }
                })
                .start();
    }
    
    /**
     * Past a bound, the card animates out over 200 ms and full progress is reported. Otherwise a
     * move under 4 px on both axes counts as a tap, and anything larger springs back with an
     * overshoot; in both of these cases the tracking fields are then zeroed. With swiping
     * disabled, only a tap is detected, from the horizontal release distance.
     */
    private boolean handleRelease(MotionEvent event) {
        if (swipeEnabled) {
            if (isExitingLeft()) {
                animateOut(true, projectX(-cardWidth), 200);
                callback.onScroll(1, -1);
            } else if (isExitingRight()) {
                animateOut(false, projectX(parentWidth), 200);
                callback.onScroll(1, 1);
            } else {
                final float deltaX = Math.abs(currentX - originalX);
                final float deltaY = Math.abs(currentY - originalY);
                if (deltaX < 4 && deltaY < 4) {
                    callback.onTap(event, cardView, dataObject);
                } else {
                    cardView.animate()
                            .setDuration(animationDuration)
                            .setInterpolator(new OvershootInterpolator(1.5f))
                            .x(originalX)
                            .y(originalY)
                            .rotation(0)
                            .start();
                    // Seeds the decay with the progress at release. The runnable is posted, so it
                    // first runs on a later pass of the message loop.
                    scrollOffset = getDragProgress();
                    cardView.postDelayed(scrollRunnable, 0);
                    touching = false;
                }
                currentX = 0f;
                currentY = 0f;
                downX = 0f;
                downY = 0f;
            }
        } else if (Math.abs(lastUpX - downX) < 4) {
            callback.onTap(event, cardView, dataObject);
        }

        return false;
    }

    /**
     * Uses the 300 ms default and does nothing while an exit animation runs.
     */
    public void swipeLeft() {
        if (!animating) {
            swipeLeftFor(animationDuration);
        }
    }

    public void swipeRight() {
        if (!animating) {
            swipeRightFor(animationDuration);
        }
    }

    public void swipeLeftFor(long duration) {
        if (!animating) {
            // Programmatic exits pass the original y as the target translationY.
            animateOut(true, originalY, duration);
        }
    }

    public void swipeRightFor(long duration) {
        if (!animating) {
            animateOut(false, originalY, duration);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }
    /**
     * onScroll receives the drag progress in 0..1 and the horizontal ratio in -1..1.
     */
    protected interface SwipeCallback {
        void onCardExitedLeft(Object dataObject);
        void onCardExitedRight(Object dataObject);
        void onCardAnimationEnd();
        void onScroll(float scrollProgress, float scrollXProgress);
        void onTap(MotionEvent event, View cardImageView, Object dataObject);
    }

    /**
     * 卡片回弹后逐步减小滚动进度并回调
     */
    private Runnable scrollRunnable = new Runnable() {
        // With the 300 ms duration it reposts every 15 ms, so a progress of 0.5 is reported and
        // then lowered by 0.1 about five times until it reaches 0. A new touch stops the loop.
        @Override
        public void run() {
            callback.onScroll(scrollOffset, 0);
            if (scrollOffset > 0 && !touching) {
                scrollOffset -= 0.1f;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                cardView.postDelayed(this, animationDuration / 20);
            }
        }
    };

}
