/*
 * Previews a canvas resize by drawing a white rectangle for the new canvas size, fitted and
 * centered in the view, then drawing the part of the source bitmap that survives the change at its
 * place inside that rectangle. init has to be called first, since it creates the paint and
 * rectangles and supplies the bitmap; onDraw draws nothing until then. setTailorX and setTailorY
 * give the amount removed along each axis together with the new canvas size, and setMaodian picks
 * how that amount is split between the two edges. Each of these recomputes through calculateRect
 * and redraws. calculateRect also records, in canvas units, the source offset and size and the
 * destination offset that the getters return.
 */
package net.evretro.hsj.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 切画布效果 即tailor
 */
public class CanvasSizeChangeEffectView extends View {

    /** 背景区域 */
    private RectF mDstBgRect;
    private Paint mPaint;
    /**
     * Turns on antialiasing and bitmap filtering for the scaled bitmap and rectangle drawn in
     * onDraw.
     */
    private PaintFlagsDrawFilter mAntiAlisFilter;

    /**
     * Source offset and size plus destination offset in canvas units, set by calculateRect and
     * read through the getters.
     */
    private int mSrcWidth;
    private int mSrcHeight;
    private int mSrcX;
    private int mSrcY;

    /** 最终要显示到屏幕上的bm */
    private Bitmap mBm;
    private int mDstX;
    private int mDstY;
    /** 最终要显示到屏幕上的bm cut后的区域 */
    private Rect mSrcBmRect;
    private RectF mDstBmRect;

    /** 原图的宽高 切之前的 */
    private int mBmWidth;
    private int mBmHeight;
    /** 原始画板大小，后面有需要直接填充或裁切到mNewCanvasWidth和mNewCanvasHeight中 */
    private int mOriginCanvasWidth;
    private int mOriginCanvasHeight;

    private int mNewCanvasWidth;
    private int mNewCanvasHeight;

    private float mPixlesRate; //像素比例

    private int type; //0:按裁切区域取原图；其他：取整图

    //以下是暂存属性
    private int mTailorXLeft; //X轴的左裁切像素值
    private int mTailorXRight; //X轴的右裁切像素值
    private int mTailorYTop; //Y轴的上裁切像素值
    private int mTailorYBottom;//Y轴的下裁切像素值

    /**
     * Current cut tailor x
     */
    private int mTailorX;
    /**
     * Current cut tailor y
     */
    private int mTailorY;

    /**
     * A value from 0 to 8 read as a 3×3 grid: value / 3 picks the row used for the Y split and
     * value % 3 the column used for the X split; any other value leaves the last split unchanged.
     */
    private int mMaodian;

    public CanvasSizeChangeEffectView(Context context) {
        super(context);
    }

    public CanvasSizeChangeEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasSizeChangeEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CanvasSizeChangeEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getmSrcHeight() {
        return mSrcHeight;
    }

    public int getmSrcWidth() {
        return mSrcWidth;
    }

    public int getmSrcX() {
        return mSrcX;
    }

    public int getmSrcY() {
        return mSrcY;
    }

    public int getmDstY() {
        return mDstY;
    }
    public int getmDstX() {
        return mDstX;
    }

    /**
     * @param srcBm  srcBitmap source
     * @param originCanvasWidth   原始画板宽度
     * @param originCanvasHeight  原始画板高度
     * @param maodian 锚点
     * @param contentCutType 内容切割类型
     */
    public void init(Bitmap srcBm,
                     int originCanvasWidth,
                     int originCanvasHeight,
                     int maodian,
                     int contentCutType) {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mAntiAlisFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mDstBgRect = new RectF();
        mSrcBmRect = new Rect();
        mDstBmRect = new RectF();
        mBm = srcBm;
        mBmWidth = srcBm.getWidth();
        mBmHeight = srcBm.getHeight();
        mOriginCanvasWidth = originCanvasWidth;
        mOriginCanvasHeight = originCanvasHeight;
        mNewCanvasWidth = mOriginCanvasWidth;
        mNewCanvasHeight = mOriginCanvasHeight;
        // Bitmap pixels per canvas unit, taken from the widths and applied to both axes; a 250 px
        // bitmap for a 500 unit canvas gives 0.5.
        mPixlesRate = mBmWidth * 1.0f / mOriginCanvasWidth; //像素比例
        mMaodian = maodian;
        // Starts with no change, so the first calculateRect shows the whole bitmap filling the
        // canvas rectangle.
        mTailorX = 0;
        mTailorY = 0;
        type = contentCutType;
        // Uses the view's current size, so the rectangles are only meaningful once the view has
        // been laid out.
        calculateRect();
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBm != null) {
            canvas.setDrawFilter(mAntiAlisFilter);
            canvas.drawRect(mDstBgRect, mPaint);
            canvas.drawBitmap(mBm, mSrcBmRect, mDstBmRect, mPaint);
        }
    }

    /**
     * Re-splits the stored X and Y amounts for the new anchor without changing the new canvas
     * size.
     */
    public void setMaodian(int maodian) {
        mMaodian = maodian;
        calculteTailorXByMaodian(mTailorX);
        calculteTailorYByMaodian(mTailorY);
        calculateRect();
        postInvalidate();
    }

    /**
     * tailorY is the total height taken away; a negative value adds space instead, and
     * canvasHeightAfter comes from the caller, not from tailorY.
     */
    public void setTailorY(int tailorY, int canvasHeightAfter) {
        mTailorY = tailorY;
        mNewCanvasHeight = canvasHeightAfter;
        calculteTailorYByMaodian(mTailorY);
        calculateRect();
        postInvalidate();
    }

    public void setTailorX(int tailorX, int canvasWidthAfter) {
        mTailorX = tailorX;
        mNewCanvasWidth = canvasWidthAfter;
        calculteTailorXByMaodian(mTailorX);
        calculateRect();
        postInvalidate();
    }

    private void calculateRect() {

        int w = getWidth();
        int h = getHeight();

        float zoomVal;
        // Fits the new canvas inside the view and keeps its aspect; a view wider than the canvas
        // is limited by height. Example: view 1000×800 and canvas 500×500 give zoom 1.6, dx 100,
        // dy 0 and a background rect from 100,0 to 900,800.
        if (w * 1.0f / h > (mNewCanvasWidth * 1.0f / mNewCanvasHeight)) {
            zoomVal = h * 1.0f / mNewCanvasHeight;
        } else {
            zoomVal = w * 1.0f / mNewCanvasWidth;
        }
        float dx = (w - zoomVal * mNewCanvasWidth) / 2;
        float dy = (h - zoomVal * mNewCanvasHeight) / 2;

        //真实画板在View中的填充显示,默认在中心
        int realCanvasShowX = (int) dx;
        int realCanvasShowY = (int) dy;

        mDstBgRect.set(realCanvasShowX, realCanvasShowY, w - realCanvasShowX, h - realCanvasShowY);

        //起始点在图片中的位置
        //根据正在裁切处理的图片位置计算 Src 在原画布上的位置
        int realCanvasCutX = Math.max(mTailorXLeft, 0); //画板在X轴的裁切点位置
        int realCanvasCutY = Math.max(mTailorYTop, 0);  //画板在Y轴的裁切点位置
        int realCanvasCutXRight = Math.min(mOriginCanvasWidth -mTailorXRight, mOriginCanvasWidth);  //画板在X轴的裁切点位置(右边界)
        int realCanvasCutYBottom = Math.min(mOriginCanvasHeight -mTailorYBottom, mOriginCanvasHeight);  //画板在Y轴的裁切点位置(下边界)

        //原始图片显示的范围
        if (type == 0) {//按裁切区域取原图
            // Canvas units are turned into bitmap pixels with mPixlesRate to pick the source
            // region.
            mSrcBmRect.set((int)(realCanvasCutX*mPixlesRate),
                    (int)(realCanvasCutY*mPixlesRate),
                    (int)(realCanvasCutXRight*mPixlesRate),
                    (int)(realCanvasCutYBottom*mPixlesRate));
        } else {//直接取整图
            mSrcBmRect.set(0, 0, mBmWidth, mBmHeight);
        }

        //比例缩放
        int cutWidth = realCanvasCutXRight - realCanvasCutX;
        int cutHeight = realCanvasCutYBottom - realCanvasCutY;
        // Where the kept content starts inside the new canvas: zero when cutting, and the grown
        // amount when the canvas grows on that side. Example: tailorX −100 with a centered column
        // gives a left amount of −50, so the content is placed 50 units in.
        int realCutXInNewCanvas = -Math.min(mTailorXLeft, 0);
        int realCutYInNewCanvas = -Math.min(mTailorYTop, 0);//计算推动裁切位置在画板上的位置


        // Screen pixels per canvas unit, taken from the background rect width; it equals zoomVal
        // apart from the integer truncation of dx.
        float realScale = mDstBgRect.width() / mNewCanvasWidth;

        //计算Dst画布上的位置
        float realCutLeft = realCutXInNewCanvas * realScale + mDstBgRect.left;
        float realCutTop = realCutYInNewCanvas * realScale + mDstBgRect.top;
        float realCutRight = realCutLeft + cutWidth * realScale;
        float realCutBottom = realCutTop + cutHeight * realScale;

        if (type == 0) {
            mDstBmRect.set(realCutLeft,
                    realCutTop,
                    realCutRight,
                    realCutBottom);
        } else {
            // Any other type stretches the whole bitmap over the full canvas rectangle.
            mDstBmRect.set(mDstBgRect);
        }
        mSrcX = realCanvasCutX;
        mSrcY = realCanvasCutY;
        mDstX = realCutXInNewCanvas;
        mDstY = realCutYInNewCanvas;
        // The copy size is limited both by what is left of the original canvas after the source
        // offset and by the room left in the new canvas after the destination offset.
        mSrcWidth = Math.min(cutWidth, mOriginCanvasWidth - mSrcX);
        mSrcHeight = Math.min(cutHeight, mOriginCanvasHeight - mSrcY);
        mSrcWidth = Math.min(mSrcWidth, mNewCanvasWidth - mDstX);
        mSrcHeight = Math.min(mSrcHeight, mNewCanvasHeight - mDstY);
    }

    /**
     * Top-row anchors (0 to 2) take the whole amount from the bottom edge, the middle row splits
     * it, and bottom-row anchors (6 to 8) take it from the top edge.
     */
    private void calculteTailorYByMaodian(int tailorY) {
        switch (mMaodian) {
            case 0:
            case 1:
            case 2:
                mTailorYTop = 0;
                mTailorYBottom = tailorY;
                break;
            case 3:
            case 4:
            case 5:
                // Odd amounts put the extra pixel at the bottom: 5 gives 2 top and 3 bottom.
                mTailorYTop = tailorY/2;
                mTailorYBottom = tailorY - mTailorYTop;
                break;
            case 6:
            case 7:
            case 8:
                mTailorYTop = tailorY;
                mTailorYBottom = 0;
                break;
        }
    }

    /**
     * Left-column anchors (0, 3, 6) take the whole amount from the right edge, the middle column
     * splits it, and right-column anchors (2, 5, 8) take it from the left edge.
     */
    private void calculteTailorXByMaodian(int tailorX) {
        switch (mMaodian) {
            case 0:
            case 3:
            case 6:
                mTailorXLeft = 0;
                mTailorXRight = tailorX;
                break;
            case 1:
            case 4:
            case 7:
                // Odd amounts put the extra pixel on the right: 5 gives 2 left and 3 right.
                mTailorXLeft = tailorX/2;
                mTailorXRight = tailorX - mTailorXLeft;
                break;
            case 2:
            case 5:
            case 8:
                mTailorXLeft = tailorX;
                mTailorXRight = 0;
                break;
        }
    }
}
