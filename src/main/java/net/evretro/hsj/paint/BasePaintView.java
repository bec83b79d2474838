/*
 * Draws a preview of the current brush as one sample stroke on an OpenGL texture view, with this
 * object acting as its own renderer. The constructor builds the path and layer and works out the
 * background colour. onSurfaceCreated compiles the brush shaders, and onSurfaceChanged sizes the
 * layer and builds the sample path before marking the view ready. drawSampleLine restarts
 * rendering, and onDrawFrame then redraws the stroke over eight frames, each showing one more
 * eighth of the points. setPaintView must run before the first frame, because every frame looks up
 * the brush by paintView.MINE_KEY.
 */
package net.evretro.hsj.paint;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES30;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.evretro.gltextureview.BaseGLTextureView;
import net.evretro.gltextureview.GLTextureView;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.DeviceUtils;

import app.brush2.ProgramRegistry;
import app.brush2.TextureCache;

import app.gl.program.ColorProgram;

import app.AppState2;

/**
 * 画板
 */
public class BasePaintView extends GLTextureView implements BaseGLTextureView.Renderer, View.OnTouchListener {
    /**
     * 画布背景色
     */
    public static int maskBgColor = 0xFFF2F3F5;
    public final Context mContext;
    private boolean mIsPixelCanvas;
    private boolean hasReady = false;
    /**
     * 画笔资源文件夹
     */
    private String texFolderPath = null;
    private PaintLayer mCanvas;
    private HSJPath hsjPath;
    private int mVao;
    /**
     * 画板背景色是否与maskBgColor相似，相似时使用透明黑色清屏
     */
    private boolean isSimilarColor;
    private PaintView paintView;
    private float mR, mG, mB;
    /**
     * Progressive frame counter from 0 to 8: frame k draws (k + 1)/8 of the path, and reaching 8
     * stops further render requests.
     */
    private int renderSegIndex;
    private int mWidth, mHeight;

    public BasePaintView(Context context) {
        this(context, null);
    }

    /**
     * Resetting to 0 makes the next frame clear the layer and path state before drawing starts
     * again.
     */
    public void drawSampleLine() {
        renderSegIndex = 0;
        requestRender();
    }

    /**
     * Builds one full sine period of 60 points, amplitude 20 px, centred vertically, with 15 px
     * margins on each side; x runs from 15 to width − 15 as i/59 goes from 0 to 1.
     */
    public void initPath(HSJPath path) {
        float y0 = getHeight() / 2f;
        float w = getWidth() - 15f * 2;
        int t = (int) 20f;//笔锋长度
        float pressure, nextY = 0, nextX = 0;
        int density = 60;
        for (int i = 0; i < density; i++) {
            // Pressure ramps 4 per step over the first 20 points (i=0 → 20, i=10 → 60, i=19 → 96),
            // holds 100 for i=20..40, then falls back (i=41 → 96, i=59 → 24).
            if (i < t) {
                pressure = 20f + (100f - 20f) / t * i;
            } else if (i > density - t) {
                pressure = 20f + (100f - 20f) / t * (density - i);
            } else {
                pressure = 100f;
            }
            float progress = i / (float) (density - 1);
            float x = 15f + w * progress;
            float y = (float) (y0 + Math.sin(progress * 2f * Math.PI) * 20);
            if (i == 0) {
                path.moveTo(x, y, pressure);
            } else if (i == 1) {
                // Each segment ends at the midpoint between the previous and current sample, using
                // the previous sample as the quadratic control point, so the curve passes smoothly
                // through the midpoints.
                path.lineTo((x + nextX) / 2, (nextY + y) / 2, 7, pressure);
            } else {
                path.quadTo(nextX, nextY, (x + nextX) / 2, (y + nextY) / 2, pressure, 7);
            }
            // The midpoint scheme stops half a step short, so the last raw sample is joined with a
            // straight line.
            if (i == density - 1) {
                path.lineTo(x, y, 7, pressure);
            }
            nextX = x;
            nextY = y;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.surfaceDestroyed();

        TextureCache.getAltInstance().clear();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onDrawFrame() {
        GLES30.glViewport(0, 0, getWidth(), getHeight());
        //清除背景色
        if (hasReady) {
            if (renderSegIndex == 0) {
                this.mCanvas.clearAll();
                this.hsjPath.resetDrawState(true);

            }
            // paintView must already be set through setPaintView, or this lookup cannot run.
            BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(this.paintView.MINE_KEY);
            boolean spread = brush.getSpread();
            int spreadPoints = brush.getSpreadPoints();
            spreadPoints = Math.max(1, spreadPoints);//最少一个
            // 非扩散画笔只需一次绘制完整条线
            if (!spread || spreadPoints <= 4 || brush.getSpacing() >= 0.2f) {
                renderSegIndex = 7;
            }
            float brushWidth = Math.min(brush.getWidth(), brush.getMaxWidth());
            // This squeezes wide brushes vertically so the stroke fits: with height 200 and width
            // 100, the limit is 70, so scaleY = 70/100 = 0.7.
            float scaleY = brushWidth > this.getHeight() * 0.35f ? this.getHeight() * 0.35f / brushWidth : 1f;

            if (this.texFolderPath == null) {
                this.texFolderPath = FileHelper.getTexDir();
            }
            int currentSize = this.hsjPath.getPointCount();
            // 分段绘制：本帧只绘制前 (renderSegIndex + 1) / 8 的点
            if (renderSegIndex + 1 < 8) {
                // The point count is cut down for this frame only, using integer division: 100
                // points at renderSegIndex 2 gives 100/8*3 = 36.
                this.hsjPath.setPointCount(this.hsjPath.getPointCount() / 8 * (renderSegIndex + 1));
            }
            this.mCanvas.drawStrokeDefault(null, this.hsjPath, brush, texFolderPath, scaleY, true, mIsPixelCanvas);
            // The full count must be restored, or the next frame would slice an already-shortened
            // path.
            this.hsjPath.setPointCount(currentSize);

            boolean erase = brush.getEraser(); //是否是橡皮擦

            // Both branches clear to transparent, and only the colour handed to drawStampLayer
            // differs: opaque black for the eraser, transparent otherwise.
            int color;
            if (!erase) {
                GLES30.glClearColor(0, 0, 0, 0);
                color = 0x00000000;
            } else {
                GLES30.glClearColor(0, 0, 0, 0);
                color = 0xFF000000;
            }
            GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);

            ColorProgram program = ProgramRegistry.getInstance().getTileLoader();
            program.useProgram(mVao);
            program.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setFlag(false).setPositions(AppState2.getCacheStore().getPositions(), 18)
                    .setAlpha(this.getHeight() / 10f);
            // Draws six vertices (two triangles) from the cached positions, 18 floats being three
            // per vertex.
            GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);
            program.unbind();

            this.mCanvas.drawStampLayer(color, brush.getColor(), brush.getAlpha(), erase, brush.getShapeColor(), brush.getUseShape(), brush.getHollowVal() > 0, brush.getVer(), brush.getOpenColorRand());
            // Each frame asks for the next one until all eight segments are drawn, which makes the
            // sequence run on its own after a single requestRender.
            renderSegIndex++;
            if (renderSegIndex < 8) {
                this.requestRender();
            }
        } else {
            BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(this.paintView.MINE_KEY);
            boolean erase = brush.getEraser(); //是否是橡皮擦
            // Before the surface is ready this frame only sets the clear colour: opaque black when
            // the background is close to maskBgColor or the brush is an eraser, otherwise the mask
            // colour.
            if (!this.isSimilarColor && !erase) {
                GLES30.glClearColor(mR, mG, mB, 1);
            } else {
                GLES30.glClearColor(0, 0, 0, 1);
            }
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        int[] vaos = new int[1];
        // A new vertex array is generated on every surface change, even when the size is
        // unchanged.
        GLES30.glGenVertexArrays(1, vaos, 0);
        this.mVao = vaos[0];

        // The layer is resized and the sample path rebuilt only the first time or when the size
        // changes, so repeated calls at the same size keep the existing path.
        if (!this.hasReady || this.mWidth != width || this.mHeight != height) {
            AppState2.getCacheStore().setSurfaceSize(width, height);
            GLES30.glViewport(0, 0, width, height);
            GLES30.glClearColor(mR, mG, mB, 1);
            //绘制背景
            GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);

            this.mCanvas.resize(width, height);
            this.mCanvas.setViewport(0, 0, width, height);
            this.mWidth = width;
            this.mHeight = height;
            this.initPath(this.hsjPath);
        }
        this.hasReady = true;
    }

    @Override
    public void onSurfaceCreated() {
        //编译画笔所有Shader
        ProgramRegistry.getInstance().compileAll();
    }

    @Override
    public int getRenderMode() {
        return 0;
    }

    /**
     * The path gets a new random seed each time, so every call can vary the stroke's jitter; a
     * null path skips seeding.
     */
    public void setPaintView(PaintView paintView, boolean isPixelCanvas) {
        this.paintView = paintView;
        this.mIsPixelCanvas = isPixelCanvas;
        //走势随机
        if (this.hsjPath != null) {
            this.hsjPath.setRandomSeed((int) (Math.random() * Integer.MAX_VALUE), AppState2.brushBuilders.get(this.paintView.MINE_KEY).getUseTexOffset());
        }
    }

    public BasePaintView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOpaque(false);
        this.hsjPath = new HSJPath();
        // The mask colour is split into 0–1 components once here, so later changes to the static
        // maskBgColor do not affect views that already exist.
        this.isSimilarColor = DeviceUtils.isSimilarColor(AppState2.fallbackColor, maskBgColor);
        this.mR = Color.red(maskBgColor) / 255f;
        this.mG = Color.green(maskBgColor) / 255f;
        this.mB = Color.blue(maskBgColor) / 255f;
        this.mCanvas = new PaintLayer(null, null, mVao, 0, true);
        this.setRenderer(this);
    }

}
