/*
 * A ScrollView that enlarges a header view when pulled down while already at the top, then
 * animates it back to its original size on release. The header is the first child of the content
 * group unless setZoomView supplies one. onInterceptTouchEvent claims downward vertical drags from
 * children so the pull reaches onTouchEvent. There the header's size is captured once, and finger
 * travel is scaled by mScaleRatio and passed to setZoom. Scroll changes are forwarded to an
 * optional listener.
 */
package net.evretro.hsj.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class HeadZoomScrollView extends ScrollView {
    private View zoomView;
    /**
     * Finger Y recorded while at the top, used as the baseline for the pull distance.
     */
    private float y = 0;
    // 顶部view的原始宽高
    private int zoomViewWidth = 0;
    private int zoomViewHeight = 0;
    /**
     * True while a pull-to-zoom gesture is active, which keeps later moves measuring from the same
     * baseline.
     */
    private boolean mScaling = false;
    private OnScrollListener onScrollListener;
    /**
     * Fraction of finger travel turned into extra width, so a 100px pull adds 50px.
     */
    private float mScaleRatio = 0.5f;
    /**
     * Upper limit on width as a multiple of the original width.
     */
    private float mScaleTimes = 2;
    /**
     * Spring-back duration in milliseconds per pixel of extra width.
     */
    private float mReplyRatio = 0.5f;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mTouchSlop;
    private boolean mIsBeingDragged;
    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void replyView() {
        // The surplus is the current width minus the original. With 200px extra and a ratio of
        // 0.5, the animation runs for 100ms back to zero.
        final float distance = zoomView.getMeasuredWidth() - zoomViewWidth;
        // 设置动画
        ValueAnimator anim = ObjectAnimator.ofFloat(distance, 0.0F).setDuration((long) (distance * mReplyRatio));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                setZoom(cVal);// 回弹动画
            }
        });
        anim.start();
    }

    private void setZoom(float s) {
        // Sizes above mScaleTimes times the original width are ignored, so the header stays at its
        // last accepted size. With a width of 400 and a factor of 2, any s above 400 is rejected.
        if ((float) ((double) (zoomViewWidth + s) / (zoomViewWidth * 1.0D)) > mScaleTimes) {
            return;
        }

        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.width = (int) (zoomViewWidth + s);
        // Height grows by the same factor as width, keeping the aspect ratio. The negative left
        // margin of half the extra width keeps the header centred, which requires margin-capable
        // layout params.
        lp.height = (int) (zoomViewHeight * ((zoomViewWidth + s) / zoomViewWidth));
        ((ViewGroup.MarginLayoutParams) lp).setMargins(-(lp.width - zoomViewWidth) / 2, 0, 0, 0);
        zoomView.setLayoutParams(lp);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Edge glow is disabled so the zoom effect is the only over-scroll feedback.
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The header is picked automatically only if none was set, and only when the first child
        // is a non-empty ViewGroup.
        if(getChildAt(0) != null && getChildAt(0) instanceof ViewGroup && zoomView == null) {
            ViewGroup viewGroup = (ViewGroup)getChildAt(0);
            if(viewGroup.getChildCount() > 0) {
                zoomView = viewGroup.getChildAt(0);
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Any release or cancel ends the drag state before ScrollView decides.
        if ((action == MotionEvent.ACTION_CANCEL)
                || (action == MotionEvent.ACTION_UP)) {
            mIsBeingDragged = false;
            return super.onInterceptTouchEvent(ev);
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final float y = ev.getY();
                final float x = ev.getX();
                final float diffY = y - mLastMotionY;
                final float diffX = x - mLastMotionX;
                final float absDiffY = Math.abs(diffY);
                final float absDiffX = Math.abs(diffX);
                // A downward, mostly vertical drag past the touch slop is intercepted here; other
                // scrolls are left to ScrollView's own intercept logic.
                if (absDiffY > mTouchSlop && absDiffY > absDiffX) {
                    // Only a downward move claims the gesture, and the last-motion position
                    // advances only then.
                    if ((diffY >= 1)) {
                        mLastMotionY = y;
                        mLastMotionX = x;
                        mIsBeingDragged = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = mInitialMotionX = ev.getX();
                mLastMotionY = mInitialMotionY = ev.getY();
                mIsBeingDragged = false;
                break;
            }
            default:
                break;
        }
        // The event is intercepted if ScrollView wants it or a downward pull was detected.
        return super.onInterceptTouchEvent(ev) || mIsBeingDragged;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScrolled(x, y, oldX, oldY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The original size is captured lazily on the first touch after measurement. If it is
        // still zero or there is no header, plain scrolling is used.
        if (zoomView != null && (zoomViewWidth <= 0 || zoomViewHeight <= 0)) {
            zoomViewWidth = zoomView.getMeasuredWidth();
            zoomViewHeight = zoomView.getMeasuredHeight();
        }

        if(null == zoomView || zoomViewWidth <=0 || zoomViewHeight<=0){
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mScaling) {
                    if (getScrollY() == 0) {
                        y = ev.getY(); // 滚动到顶部时记录位置，否则正常返回
                    } else {
                        break;
                    }
                }

                // The first move at the top sets the baseline and starts scaling with a distance
                // of zero. Later moves measure from that baseline, and an upward (negative) move
                // falls through to normal scrolling.
                int distance = (int) ((ev.getY() - y) * mScaleRatio); // 滚动距离乘以一个系数
                if (distance < 0) { // 当前位置比记录位置要小，正常返回
                    break;
                }

                mScaling = true;
                setZoom(distance); // 当前位置比记录位置要大，下拉，显示出放大的图片
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mScaling = false;
                // This runs on every release, even without a zoom, in which case the surplus is
                // normally zero.
                replyView(); // 松开手后，显示执行回弹动画

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    /**
     * 设置回弹的时间系数
     *
     * @param n
     */
    public void setmReplyRatio(float n) {
        mReplyRatio = n;
    }

    /**
     * 设置缩放的系数
     *
     * @param ratio
     */
    public void setmScaleRatio(float ratio) {
        mScaleRatio = ratio;
    }

    /**
     * 设置放大的倍数
     *
     * @param times
     */
    public void setmScaleTimes(int times) {
        mScaleTimes = times;
    }

    public static interface OnScrollListener {
        public void onScrolled(int x, int y, int oldX, int oldY);
    }

}
