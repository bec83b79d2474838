/*
 * Draws two translucent sine-shaped waves that fill the view from the wave line down to the
 * bottom, and animates how high they stand. onSizeChanged builds one sine sample per pixel column.
 * Each onDraw rotates that table by two separate phases into two buffers, draws one vertical line
 * per column for each buffer, advances the phases and posts another redraw, so the waves scroll
 * continuously. The fill height is initHeight plus progress times endHeight. animateProgressTo
 * ramps progress from 0 to a target, and animateProgressThen cancels that ramp, carries progress
 * on to 1 and then notifies a listener.
 */
package com.webank.facelight.ui.widget;

import app.telemetry.collect.CommonUtils;

import thirdparty.core.tools.log.AppLogger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.CountDownTimer;
import android.view.View;

/**
 * 波浪视图
 */
public class WaveView extends View {

    private static final String TAG = WaveView.class.getSimpleName();
    private Paint paint;
    private DrawFilter drawFilter;
    /**
     * Height in pixels from the last onSizeChanged; every line is drawn up from this bottom edge.
     */
    private int viewHeight;
    /**
     * Column offset into yPositions where wave A starts; onDraw wraps it back to 0 once it reaches
     * pointCount.
     */
    private int phaseA;
    private int phaseStepA; //每次刷新position偏移量
    private int phaseB;
    private int phaseStepB;
    private int pointCount; //绘制点数量
    private float angleStep; //步长
    private float endHeight; //移动至顶点
    private float progress = 0; //波浪高度增量（0-1）
    private float initHeight = 0; //波浪基础偏移（值越大距离屏幕底部越高）
    private float[] yPositions; //初始位置列表
    private float[] shiftedWaveA; //A形状波浪y值
    private float[] shiftedWaveB; //B形状波浪y值

    private CountDownTimer startTimer;
    private CountDownTimer endTimer;

    public WaveView(Context context) {
        super(context);
        // The phase steps count columns moved per frame: A moves 6dp and B 8dp, so the two waves
        // drift at different speeds.
        phaseStepA = CommonUtils.dip2px(context, 6.0F);
        phaseStepB = CommonUtils.dip2px(context, 8.0F);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Alpha 0x1a over white is about 10% opaque, and where the two waves overlap each column
        // is drawn twice, so the fill there is denser.
        paint.setColor(0x1affffff);
        // Clears no flags and adds anti-aliasing and bitmap filtering to all drawing on the canvas
        // it is set on.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public interface OnAnimationFinishListener {
        private static int xorMaskListenerInt(int value) {
            int[] parts = new int[4];
            parts[3] = (value >> 24) & 0xFF;
            parts[2] = (value >> 16) & 0xFF;
            parts[1] = (value >> 8) & 0xFF;
            parts[0] = value & 0xFF;
            for (int index = 0; index < parts.length; index++) {
                parts[index] ^= 0xDEFA6BCA;
            }
            return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
        }

        /**
         * 动效完成
         */
        void onFinished();
    }

    private static int xorMaskWaveInt(int value) {
        int[] parts = new int[4];
        parts[3] = (value >> 24) & 0xFF;
        parts[2] = (value >> 16) & 0xFF;
        parts[1] = (value >> 8) & 0xFF;
        parts[0] = value & 0xFF;
        for (int index = 0; index < parts.length; index++) {
            parts[index] ^= 0x5470D9EE;
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        alignWaveBuffers();
        for (int x = 0; x < pointCount; x++) {
            // Top of each column line: with height 800, wave value 10, initHeight 100, progress
            // 0.5 and endHeight 400, it is 800 - 10 - 100 - 200 = 490, so the fill runs from y 490
            // down to 800.
            canvas.drawLine(x, viewHeight - shiftedWaveA[x] - initHeight - (progress * endHeight), x, viewHeight, paint);
            canvas.drawLine(x, viewHeight - shiftedWaveB[x] - initHeight - (progress * endHeight), x, viewHeight, paint);
        }
        phaseA += phaseStepA;
        phaseB += phaseStepB;
        // Wrapping keeps the phase a valid start index for the array copies in alignWaveBuffers.
        if (phaseA >= pointCount) {
            phaseA = 0;
        }
        if (phaseB > pointCount) {
            phaseB = 0;
        }
        // Requesting the next frame from inside onDraw keeps the waves moving for as long as the
        // view is being drawn.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // One sample per pixel column, so all three arrays are rebuilt whenever the width changes.
        pointCount = w;
        viewHeight = h;
        yPositions = new float[pointCount];
        shiftedWaveA = new float[pointCount];
        shiftedWaveB = new float[pointCount];
        // One full sine period spans the view width; with w = 360 each column advances one degree.
        angleStep = (float) (Math.PI * 2 / pointCount);
        for (int x = 0; x < pointCount; x++) {
            // The amplitude is 24 pixels, so each sample lies between -24 and 24 above the base
            // line.
            yPositions[x] = (float) (0 + 24 * Math.sin(angleStep * x));
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    // 按两个相位把初始波形循环平移到A、B两组缓冲区
    private void alignWaveBuffers() {
        // onDraw can run before onSizeChanged has built the arrays; in that case nothing is
        // copied.
        if (yPositions == null || shiftedWaveA == null || shiftedWaveB == null) {
            AppLogger.log(TAG, "mYPositions is null！");
            return;
        }
        // This rotates the table: buffer[i] = yPositions[(i + phase) % length]. With 360 columns
        // and phase 6, elements 6..359 go to 0..353 and elements 0..5 go to 354..359.
        int length = yPositions.length - phaseA;
        if (length > 0) {
            System.arraycopy(yPositions, phaseA, shiftedWaveA, 0, length);
            System.arraycopy(yPositions, 0, shiftedWaveA, length, phaseA);
        }
        length = yPositions.length - phaseB;
        if (length > 0) {
            System.arraycopy(yPositions, phaseB, shiftedWaveB, 0, length);
            System.arraycopy(yPositions, 0, shiftedWaveB, length, phaseB);
        }
    }

    public void setInitHeight(float initHeight) {
        this.initHeight = initHeight;
        invalidate();
    }

    public void setEndHeight(float endHeight) {
        this.endHeight = endHeight;
        invalidate();
    }

    public void animateProgressTo(final int duration, final float targetProgress) {
        // Progress restarts at 0, so each call starts the rise again from the bottom.
        progress = 0;
        // Ticks every 10 ms until duration ms have passed.
        startTimer = new CountDownTimer(duration, 10) {
            private static int xorMaskTickInt(int value) {
                int[] parts = new int[4];
                parts[3] = (value >> 24) & 0xFF;
                parts[2] = (value >> 16) & 0xFF;
                parts[1] = (value >> 8) & 0xFF;
                parts[0] = value & 0xFF;
                for (int index = 0; index < parts.length; index++) {
                    parts[index] ^= 0xA6703E03;
                }
                return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Linear ramp: with duration 1000 and target 0.6, a tick with 250 ms left sets 0.6
                // * 750 / 1000 = 0.45.
                float temp = targetProgress * (duration - millisUntilFinished) / duration;
                setProgress(temp);
            }

            @Override
            public void onFinish() {
                // The last tick can arrive before the end, so the exact target is set here.
                setProgress(targetProgress);
            }
        };
        startTimer.start();
    }

    public void animateProgressThen(final int duration, final OnAnimationFinishListener onAnimationFinishListener) {
        // Stops the first ramp so that two timers do not both set progress.
        if (startTimer != null) {
            startTimer.cancel();
        }
        // Continues from whatever height was reached: from 0.45 over 1000 ms, a tick with 500 ms
        // left sets 0.45 + 0.55 * 0.5 = 0.725.
        final float temp = progress;
        final float remaining = 1 - temp;
        endTimer = new CountDownTimer(duration, 10) {
            private static int xorMaskFinishInt(int value) {
                int[] parts = new int[4];
                parts[3] = (value >> 24) & 0xFF;
                parts[2] = (value >> 16) & 0xFF;
                parts[1] = (value >> 8) & 0xFF;
                parts[0] = value & 0xFF;
                for (int index = 0; index < parts.length; index++) {
                    parts[index] ^= 0x56B80EC9;
                }
                return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8) | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                setProgress(temp + remaining * (duration - millisUntilFinished) / duration);
            }

            @Override
            public void onFinish() {
                // The listener runs only after progress is exactly 1; a null listener just skips
                // the callback.
                setProgress(1);
                if (onAnimationFinishListener != null) {
                    onAnimationFinishListener.onFinished();
                }
            }
        };
        endTimer.start();
    }
}
