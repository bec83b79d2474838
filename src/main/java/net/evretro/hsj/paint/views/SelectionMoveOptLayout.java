/*
 * Turns four arrow child views into directional move controls: a tap reports one move of
 * MOVE_DIST, while holding an arrow for 300 ms starts a loop that reports moves of twice MOVE_DIST
 * every 40 ms. The loop stops on release, cancel or hiding. The arrows are looked up in
 * onFinishInflate, so the layout must be inflated from XML that holds those four ids. One Handler
 * carries both the pending start and the repeating loop, and endLongTouch clears both. Each arrow
 * is reported to the single OnMoveListener as a Gravity side.
 */
package net.evretro.hsj.paint.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;

public class SelectionMoveOptLayout extends RelativeLayout {
    /**
     * Set once in onFinishInflate, and onMoveEvent matches a view to one of them by identity.
     */
    private View left_move_arrow, up_move_arrow, right_move_arrow, down_move_arrow;

    private final Handler handler = new Handler();
    /**
     * Checked on each tick, so a tick that is already queued still stops once endLongTouch clears
     * this flag.
     */
    private boolean longTouchState = false;
    private OnMoveListener listener;
    /**
     * Arrow that received the latest ACTION_DOWN, so only its own up or cancel ends the loop.
     */
    private View lastTouchView = null;
    private static final int MOVE_DIST = 1;

    public SelectionMoveOptLayout(Context context) {
        super(context);
    }

    public SelectionMoveOptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionMoveOptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SelectionMoveOptLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The first tick runs at once and then reposts itself every 40 ms; holding 700 ms past the 300
     * ms delay gives about 18 moves of 2.
     */
    private void beginLongTouch(final View view) {
        longTouchState = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (longTouchState && getVisibility() == VISIBLE) {
                    onMoveEvent(view, MOVE_DIST * 2);
                    handler.postDelayed(this, 40);
                }
            }
        });
    }

    private void endLongTouch() {
        // A null token removes every pending runnable, both the 300 ms starter and the repeating
        // tick.
        handler.removeCallbacksAndMessages(null);
        longTouchState = false;
    }

    /**
     * A view that is not one of the four arrows, or a missing listener, produces no callback at
     * all.
     */
    private void onMoveEvent(View view, int dist) {
        if (listener != null) {
            if (view == left_move_arrow) {
                listener.onMove(Gravity.LEFT, dist);
            } else if (view == up_move_arrow) {
                listener.onMove(Gravity.TOP, dist);
            } else if (view == right_move_arrow) {
                listener.onMove(Gravity.RIGHT, dist);
            } else if (view == down_move_arrow) {
                listener.onMove(Gravity.BOTTOM, dist);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        left_move_arrow = findViewById(R.id.left_move_arrow);
        up_move_arrow = findViewById(R.id.up_move_arrow);
        right_move_arrow = findViewById(R.id.right_move_arrow);
        down_move_arrow = findViewById(R.id.down_move_arrow);

        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoveEvent(view, MOVE_DIST);
            }
        };
        left_move_arrow.setOnClickListener(clickListener);
        up_move_arrow.setOnClickListener(clickListener);
        right_move_arrow.setOnClickListener(clickListener);
        down_move_arrow.setOnClickListener(clickListener);

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                // Masking strips the pointer index bits, so multi-touch actions compare correctly.
                int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_DOWN) {
                    // Clears any earlier pending start, so a second press cannot stack two loops.
                    endLongTouch();
                    lastTouchView = view;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            beginLongTouch(view);
                        }
                    }, 300);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (view == lastTouchView) {
                        endLongTouch();
                    }
                }
                // Returning false leaves the view's own touch handling in place, which lets the
                // click listener still fire on release.
                return false;
            }
        };
        left_move_arrow.setOnTouchListener(touchListener);
        up_move_arrow.setOnTouchListener(touchListener);
        right_move_arrow.setOnTouchListener(touchListener);
        down_move_arrow.setOnTouchListener(touchListener);
    }

    public void setListener(OnMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding stops the loop here, and each tick also checks visibility before it moves.
        if (visibility != VISIBLE) {
            endLongTouch();
        }
    }

    public interface OnMoveListener {
        /**
         * direction is Gravity.LEFT, TOP, RIGHT or BOTTOM, and dist is MOVE_DIST or twice it.
         */
        void onMove(int direction, int dist);
    }

}
