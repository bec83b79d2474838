/*
 * Lets the user pan and zoom an image with touch gestures and tests whether a point falls on the
 * transformed image. Every touch event goes to a TouchWrapper, and each change to its matrix is
 * copied into the image matrix of the ImageView found by id. isInImage maps the drawable's corners
 * through that same matrix, so the hit area tracks what is on screen. mImageView and mTouchWrapper
 * are set only in onFinishInflate, so the other methods rely on the view having been inflated from
 * XML first.
 */
package net.evretro.hsj.view.paint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.watermark.TouchWrapper;

import app.geometry.PolygonHitTester;

public class ImitateView extends RelativeLayout {

    /**
     * Scratch buffer of four x,y corner pairs, refilled and mapped in place on each isInImage
     * call.
     */
    private float[] mImageRectPts = new float[8];
    public ImitateView (Context context){
        super(context);
    }

    public ImitateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImitateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImitateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public ImageView getmImageView() {
        return mImageView;
    }

    /**
     * Created on the first isInImage call and then reused, with its points refreshed on each later
     * call.
     */
    private PolygonHitTester mLasso = null;
    private List<PointF> mPointFList = null;
    /**
     * Returns false when the view is not VISIBLE or the image has no drawable. Otherwise it tests
     * the point against the drawable's mapped outline. For example, a 100x50 drawable under a
     * plain translate of (10,20) maps to corners (10,20), (10,70), (110,70), (110,20).
     */
    public boolean isInImage(float x,float y){
        if (getVisibility() != VISIBLE) return  false;
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) return false;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Corners are listed top-left, bottom-left, bottom-right, top-right in the drawable's
        // intrinsic pixel units, so the path around them is ordered.
        mImageRectPts[0] = 0;
        mImageRectPts[1] = 0;
        mImageRectPts[2] = 0;
        mImageRectPts[3] = height;
        mImageRectPts[4] = width;
        mImageRectPts[5] = height;
        mImageRectPts[6] = width;
        mImageRectPts[7] = 0;
        // map the drawable's corners into view coordinates
        mTouchWrapper.getMatrix().mapPoints(mImageRectPts);
        // A fifth point repeats the first so the polygon is closed. Later calls mutate the same
        // PointF objects instead of allocating new ones.
        if (mPointFList == null) {
            mPointFList = new ArrayList<>();
            mPointFList.add(new PointF(mImageRectPts[0],mImageRectPts[1]));
            mPointFList.add(new PointF(mImageRectPts[2],mImageRectPts[3]));
            mPointFList.add(new PointF(mImageRectPts[4],mImageRectPts[5]));
            mPointFList.add(new PointF(mImageRectPts[6],mImageRectPts[7]));
            mPointFList.add(new PointF(mImageRectPts[0],mImageRectPts[1]));
            mLasso = new PolygonHitTester(mPointFList);
        }else {
            mPointFList.get(0).set(mImageRectPts[0],mImageRectPts[1]);
            mPointFList.get(1).set(mImageRectPts[2],mImageRectPts[3]);
            mPointFList.get(2).set(mImageRectPts[4],mImageRectPts[5]);
            mPointFList.get(3).set(mImageRectPts[6],mImageRectPts[7]);
            mPointFList.get(4).set(mImageRectPts[0],mImageRectPts[1]);
            // Called again after the in-place edits so the hit tester works from the updated
            // corners.
            mLasso.setPoints(mPointFList);
        }

        return mLasso.contains(x,y);
    }
    private ImageView mImageView;
    private TouchWrapper mTouchWrapper;
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mImageView = (ImageView)findViewById(R.id.iv_position);
        mTouchWrapper = new TouchWrapper();
        // Gestures may scale the image only between one fifth and five times its size.
        mTouchWrapper.setMinScale(0.2f);
        mTouchWrapper.setMaxScale(5f);
        // Both callbacks apply the same matrix, so the image follows the finger during a gesture
        // as well as after it ends.
        mTouchWrapper.setMatrixChangeListener(new TouchWrapper.MatrixChangeListener() {

            @Override
            public void onMatrixChanging() {
                mImageView.setImageMatrix(mTouchWrapper.getMatrix());
            }

            @Override
            public void onMatrixChanged() {
                mImageView.setImageMatrix(mTouchWrapper.getMatrix());
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Whether the event is consumed is decided entirely by TouchWrapper.
        return mTouchWrapper.onTouchEvent(event);
    }

    /**
     * Clears the gesture state and the matrix, then shifts the image down by the given pixels at
     * scale 1. For example, reset(40) leaves the image's top edge 40 px below the view's top.
     */
    public void reset(int with) {
        mTouchWrapper.reset();
        mTouchWrapper.getMatrix().reset();
        mTouchWrapper.getMatrix().postTranslate(0,with);
        mImageView.setImageMatrix(mTouchWrapper.getMatrix());
    }
}
